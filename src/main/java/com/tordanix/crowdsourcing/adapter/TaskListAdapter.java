/*
 * Binds TaskBean items to item_task_list rows with title, type label, headcount, address, creator
 * and date. It then chooses between a price field and a pay field according to the type label.
 */
package com.tordanix.crowdsourcing.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskBean;

import java.util.List;

/**
 * 任务列表
 */
public class TaskListAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    private Context context;

    public TaskListAdapter(Context context, List<TaskBean> taskBeans) {
        super(R.layout.item_task_list, taskBeans);
        this.context = context;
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
        // Only the label 聘 takes the first branch. setGone with true makes a view visible and with
        // false removes it from the layout. Such rows show the welfare text in pay and hide price,
        // while all other rows show price and hide pay. Both branches set both views because rows
        // are recycled.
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
