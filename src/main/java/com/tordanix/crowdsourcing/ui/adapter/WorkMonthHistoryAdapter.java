/*
 * Fills item_payroll_history rows for month-level history entries, putting each
 * WorkMonthHistoryBean's title into the memo text view and nothing else; no per-row clicks are
 * wired.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkMonthHistoryBean;

import java.util.List;

public class WorkMonthHistoryAdapter extends BaseQuickAdapter<WorkMonthHistoryBean, BaseViewHolder> {

    public WorkMonthHistoryAdapter(List<WorkMonthHistoryBean> data) {
        super(R.layout.item_payroll_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkMonthHistoryBean item) {
        helper.setText(R.id.memo, item.getTitle());
    }
}
