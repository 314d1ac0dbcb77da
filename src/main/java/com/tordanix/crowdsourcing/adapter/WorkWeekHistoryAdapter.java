/*
 * Lists weekly work reports in the shared item_payroll_history row layout, where each row's memo
 * text is the report title and nothing else from the bean.
 */
package com.tordanix.crowdsourcing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkWeekHistoryBean;

import java.util.List;

/**
 * 周工作报告预览列表
 */
public class WorkWeekHistoryAdapter extends BaseQuickAdapter<WorkWeekHistoryBean, BaseViewHolder> {

    public WorkWeekHistoryAdapter(List<WorkWeekHistoryBean> historyBeans) {
        super(R.layout.item_payroll_history, historyBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkWeekHistoryBean item) {
        helper.setText(R.id.memo, item.getTitle());
    }
}
