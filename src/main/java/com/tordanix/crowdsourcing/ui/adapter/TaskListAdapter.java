/*
 * Binds task beans to item_task_list rows with title, type text, price, head count, address,
 * creator and time. It then shows either the pay view or the price view, depending on the type
 * text.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskBean;

import java.util.List;

public class TaskListAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    public TaskListAdapter(Context context, @Nullable List<TaskBean> data) {
        super(R.layout.item_task_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.type, item.getIconText());
        helper.setText(R.id.price, item.getTaskPrice());
        helper.setText(R.id.num, item.getPeopleNum());
        helper.setText(R.id.area, item.getWorkAddress());
        helper.setText(R.id.company, item.getCreator());
        helper.setText(R.id.date, item.getTimeText());
        // Entries whose icon text is "聘" show the welfare text in pay and hide price; all others
        // show price and hide pay. Each row thus shows exactly one of the two views.
        if (item.getIconText().equals("聘")) {
            helper.setGone(R.id.pay, true);
            helper.setText(R.id.pay, item.getWelfare());
            helper.setGone(R.id.price, false);
        } else {
            helper.setGone(R.id.price, true);
            helper.setGone(R.id.pay, false);
            helper.setText(R.id.price, item.getTaskPrice());
        }
    }
}
