/*
 * Renders notices in item_notice rows with sender, title, message, date, a type icon and a read or
 * unread label. The two label colours are resolved once in the constructor and reused on every
 * bind.
 */
package com.tordanix.crowdsourcing.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.NoticeBean;

import java.util.List;

/**
 * 消息
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    /**
     * These hold resolved colour values, not resource ids, so they can go straight to
     * setTextColor.
     */
    private int blue, black;
    private Context context;

    public NoticeAdapter(Context context, List<NoticeBean> list) {
        super(R.layout.item_notice, list);
        this.context = context;
        blue = ContextCompat.getColor(context, R.color.color_blue);
        black = ContextCompat.getColor(context, R.color.content_black);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        helper.setText(R.id.company, item.getCreator());
        helper.setText(R.id.msg, item.getMessage());
        int res;
        // Type 2 shows the success icon and type 3 the failure icon; every other value, including
        // 0 and 1, falls back to the info icon.
        switch (item.getType()) {
            case 2:
                res = R.mipmap.icon_good;
                break;
            case 3:
                res = R.mipmap.icon_fail;
                break;
            default:
                res = R.mipmap.icon_info;
                break;
        }
        helper.setImageResource(R.id.img, res);
        helper.setText(R.id.title, item.getTitle());
        // Read notices get black text and unread ones blue. Both branches set colour and text, so
        // recycled rows stay correct.
        if (item.isIsRead()) {
            helper.setTextColor(R.id.status, black);
            helper.setText(R.id.status, "已读");
        } else {
            helper.setTextColor(R.id.status, blue);
            helper.setText(R.id.status, "未读");
        }
        helper.setText(R.id.date, item.getTimeText());
    }
}
