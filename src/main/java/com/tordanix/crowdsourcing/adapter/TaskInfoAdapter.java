/*
 * Lists a task's details as name and value pairs, one TaskDetailBean.Info per item_task_info row,
 * copying both strings as they are.
 */
package com.tordanix.crowdsourcing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;

import java.util.List;

/**
 * 任务详情
 */
public class TaskInfoAdapter extends BaseQuickAdapter<TaskDetailBean.Info, BaseViewHolder> {

    public TaskInfoAdapter(List<TaskDetailBean.Info> infos) {
        super(R.layout.item_task_info, infos);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.Info item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.value, item.getValue());
    }
}
