/*
 * Binds each TaskReportListBean to an item_task_report row, writing only the item's name into the
 * row's name view; no click handling is set up here.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskReportListBean;

import java.util.List;

public class TaskReportAdapter extends BaseQuickAdapter<TaskReportListBean, BaseViewHolder> {

    public TaskReportAdapter(List<TaskReportListBean> data) {
        super(R.layout.item_task_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskReportListBean item) {
        helper.setText(R.id.name, item.getName());
    }
}
