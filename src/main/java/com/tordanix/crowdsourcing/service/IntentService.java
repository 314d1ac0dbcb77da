/*
 * Receives callbacks from the push SDK on a service. A pass-through message payload is parsed as
 * JSON into a PushMsgBean and handed to MainActivity as the "PushMsgBean" extra in a new task. The
 * arrival of a notification is posted on the default EventBus so that subscribers can reload. The
 * client id is only logged, and the remaining callbacks do nothing.
 */
package com.tordanix.crowdsourcing.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.PushMsgBean;
import com.tordanix.crowdsourcing.ui.main.MainActivity;
import com.tordanix.crowdsourcing.utils.JSONUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息。onReceiveMessageData 处理透传消息；onReceiveClientId 接收 cid ；
 * onNotificationMessageArrived 通知消息到达。
 */
public class IntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // The bytes are decoded with the platform default charset. An empty payload returns here,
        // before any JSON parsing is tried.
        String pushMsg = new String(payload);
        if (pushMsg.length()==0){
            return;
        }
        // Nothing is started when the parse yields null.
        PushMsgBean pushMsgBean = JSONUtils.fromJson(pushMsg, PushMsgBean.class);
        if (pushMsgBean!=null){
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("PushMsgBean", pushMsgBean);
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
            // context such as this service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        // NoticeFragment reacts to this code by reloading from page 1. The empty string is just
        // the event's second argument.
        EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_PUSH_ARRIVED, ""));
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {

    }
}
