/*
 * Binds TaskBean items to item_task_manage rows and sets up one action button according to the
 * type fixed when the adapter is built. Taps on that button go to the adapter's item child click
 * listener, where the host decides what to do with the row.
 */
package com.tordanix.crowdsourcing.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskBean;

import java.util.List;

/**
 * 任务管理
 */
public class TaskManageAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    private Context context;
    private int type;

    public TaskManageAdapter(Context context, List<TaskBean> taskBeans, int type) {
        super(R.layout.item_task_manage, taskBeans);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.price, item.getTaskPrice());
        helper.setText(R.id.num, item.getPeopleNum());
        helper.setText(R.id.area, item.getWorkAddress());
        helper.setText(R.id.company, item.getCreator());
        // Resetting visibility first undoes a button that a type 2 bind left hidden on a recycled
        // row.
        helper.setVisible(R.id.btn, true);
        // Type 0 labels the button 取消报名 and type 1 labels it 完成任务; type 2 hides it while keeping
        // its space. Any other value leaves the button visible with whatever text it had and does
        // not set the date.
        switch (type) {
            case 0:
                helper.setText(R.id.btn, "取消报名");
                helper.setText(R.id.date, item.getTimeText());
                break;
            case 1:
                helper.setText(R.id.btn, "完成任务");
                helper.setText(R.id.date, item.getTimeText());
                break;
            case 2:
                helper.setVisible(R.id.btn, false);
                helper.setText(R.id.date, item.getTimeText());
                break;
        }
        helper.addOnClickListener(R.id.btn);
    }
}
