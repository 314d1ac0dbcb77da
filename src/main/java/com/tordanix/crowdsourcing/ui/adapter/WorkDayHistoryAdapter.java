/*
 * Binds each WorkDayHistoryBean to an item_payroll_history row by writing its title into the memo
 * view. The week and month history adapters use the same layout and binding.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkDayHistoryBean;

import java.util.List;

public class WorkDayHistoryAdapter extends BaseQuickAdapter<WorkDayHistoryBean, BaseViewHolder> {

    public WorkDayHistoryAdapter(List<WorkDayHistoryBean> data) {
        super(R.layout.item_payroll_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkDayHistoryBean item) {
        helper.setText(R.id.memo, item.getTitle());
    }
}
