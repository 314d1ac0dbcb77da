/*
 * Binds TaskBean items to item_task_main_list rows with title, creator, date and type label, then
 * shows either welfare or price depending on the label.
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
public class TaskMainListAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    private Context context;

    public TaskMainListAdapter(Context context, List<TaskBean> taskBeans) {
        super(R.layout.item_task_main_list, taskBeans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.company, item.getCreator());
        helper.setText(R.id.date, item.getTimeText());
        helper.setText(R.id.type, item.getIconText());
        // For the label 聘, the pay view is shown with the welfare text and price is emptied rather
        // than hidden. For any other label, pay is removed from the layout and price gets the task
        // price. Price visibility itself is never changed here.
        if (item.getIconText().equals("聘")) {
            helper.setGone(R.id.pay, true);
            helper.setText(R.id.pay, item.getWelfare());
            helper.setText(R.id.price, "");
        } else {
            helper.setGone(R.id.pay, false);
            helper.setText(R.id.price, item.getTaskPrice());
        }
    }
}
