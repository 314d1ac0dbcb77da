/*
 * Lists monthly work reports in the shared item_payroll_history row layout, where each row's memo
 * text is the report title and nothing else from the bean.
 */
package com.tordanix.crowdsourcing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkMonthHistoryBean;

import java.util.List;

/**
 * 月工作报告预览列表
 */
public class WorkMonthHistoryAdapter extends BaseQuickAdapter<WorkMonthHistoryBean, BaseViewHolder> {

    public WorkMonthHistoryAdapter(List<WorkMonthHistoryBean> historyBeans) {
        super(R.layout.item_payroll_history, historyBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkMonthHistoryBean item) {
        helper.setText(R.id.memo, item.getTitle());
    }
}
