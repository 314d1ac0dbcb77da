/*
 * Renders notice rows. Creator, message, title and time text are copied in, a type code selects
 * the leading icon, and the read flag picks both the status label and its color.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.NoticeBean;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {
    private Context context;
    /**
     * Both colors are resolved once in the constructor, so each bind reuses the ints instead of
     * looking the resources up again.
     */
    private int blue;
    private int black;

    public NoticeAdapter(Context context, @Nullable List<NoticeBean> data) {
        super(R.layout.item_notice, data);
        this.context = context;
        this.blue = ContextCompat.getColor(context, R.color.color_blue);
        this.black = ContextCompat.getColor(context, R.color.content_black);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        helper.setText(R.id.company, item.getCreator());
        helper.setText(R.id.msg, item.getMessage());
        int img;
        // Type 2 shows icon_good and type 3 shows icon_fail; every other value falls back to
        // icon_info.
        switch (item.getType()) {
            case 2:
                img = R.mipmap.icon_good;
                break;
            case 3:
                img = R.mipmap.icon_fail;
                break;
            default:
                img = R.mipmap.icon_info;
        }
        helper.setImageResource(R.id.img, img);
        helper.setText(R.id.title, item.getTitle());
        // Both branches set the color and the text, so a reused row never keeps the previous
        // notice's read state.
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
