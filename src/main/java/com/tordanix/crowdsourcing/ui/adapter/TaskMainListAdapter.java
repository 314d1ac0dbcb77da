/*
 * Fills compact item_task_main_list rows from task beans with title, creator, time and type text,
 * plus either welfare or price depending on that type.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskBean;

import java.util.List;

public class TaskMainListAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    private Context context;

    public TaskMainListAdapter(Context context, @Nullable List<TaskBean> data) {
        super(R.layout.item_task_main_list, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.company, item.getCreator());
        helper.setText(R.id.date, item.getTimeText());
        helper.setText(R.id.type, item.getIconText());
        // For "聘" entries pay shows the welfare text and price is blanked rather than hidden.
        // Other entries hide pay and show the task price.
        if (item.getIconText().equals("聘")) {
            helper.setGone(R.id.pay, true);
            helper.setText(R.id.pay, item.getWelfare());
            helper.setText(R.id.price, "");
        } else {
            helper.setGone(R.id.pay,false);
            helper.setText(R.id.price, item.getTaskPrice());
        }
    }
}
