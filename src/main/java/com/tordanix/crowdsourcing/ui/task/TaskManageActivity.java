/*
 * Shows task management as three tabs, each a fragment for one status position (0, 1, 2) sharing
 * the isCrowdPush flag from the intent. getNumber asks the server for the three counts and puts
 * them into the tab labels. An event carrying the refresh-task code, received on the main thread
 * while the screen exists, triggers getNumber again. The activity subscribes in onCreate and
 * unsubscribes in onDestroy.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.os.Bundle;

import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.base.BasePageActivity;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.TaskManageNumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManageActivity extends BasePageActivity {

    private boolean isCrowdPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarView.setTitle("任务管理");
        EventBus.getDefault().register(this);

        isCrowdPush = getIntent().getBooleanExtra("isCrowdPush", false);
        getNumber();
        // Labels without counts; getNumber rewrites all three once the reply arrives.
        String[] arrays = {"已报名", "接单", "已完成"};
        List<BaseFragment> list = new ArrayList<>();
        // The positions must match the label order, since getNumber writes the counts by index 0
        // to 2.
        list.add(TaskManageFragment.newInstance(0, isCrowdPush));
        list.add(TaskManageFragment.newInstance(1, isCrowdPush));
        list.add(TaskManageFragment.newInstance(2, isCrowdPush));
        setNavs(arrays, list);
        // Opens on the tab given by the intent, or the first tab when none is given.
        navListPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        switch (event.getCode()) {
            // task counts changed, reload them
            case EventCode.EVENT_REFRESH_TASK:
                getNumber();
                break;
            default:
                break;
        }
    }

    private void getNumber() {
        Api.getTaskInfo(isCrowdPush, new ResultCallback<TaskManageNumber>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(TaskManageNumber taskManageNumber) {
                super.onSuccess(taskManageNumber);
                // A null reply leaves the previous labels in place.
                if (taskManageNumber == null) {
                    return;
                }
                // Assumes navList already holds three labels, filled by setNavs before the reply
                // arrives.
                navList.set(0, String.format("已报名(%s)", taskManageNumber.getSignedNum()));
                navList.set(1, String.format("接单(%s)", taskManageNumber.getTakedNum()));
                navList.set(2, String.format("已完成(%s)", taskManageNumber.getFinishedNum()));
                // The pager adapter and the tab indicator are both notified, so the new labels
                // appear in each.
                Objects.requireNonNull(navListPager.getAdapter()).notifyDataSetChanged();
                navListPagerIndicator.notifyDataSetChanged();
            }
        });
    }
}
