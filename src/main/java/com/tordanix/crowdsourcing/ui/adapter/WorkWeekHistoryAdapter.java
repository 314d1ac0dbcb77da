/*
 * Adapter for week-level history lists: each WorkWeekHistoryBean becomes an item_payroll_history
 * row whose memo view shows the bean's title, the only field bound.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkWeekHistoryBean;

import java.util.List;

public class WorkWeekHistoryAdapter extends BaseQuickAdapter<WorkWeekHistoryBean, BaseViewHolder> {

    public WorkWeekHistoryAdapter(List<WorkWeekHistoryBean> data) {
        super(R.layout.item_payroll_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkWeekHistoryBean item) {
        helper.setText(R.id.memo, item.getTitle());
    }
}
