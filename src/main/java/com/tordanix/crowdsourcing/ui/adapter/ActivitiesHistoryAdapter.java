/*
 * Shows each activity-history entry as one row of the item_payroll_history layout, with only the
 * entry's name written into its memo text view. No click handling is set up here; callers attach
 * their own listeners to this adapter.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ActivitiesHistoryBean;

import java.util.List;

public class ActivitiesHistoryAdapter extends BaseQuickAdapter<ActivitiesHistoryBean, BaseViewHolder> {

    public ActivitiesHistoryAdapter(@Nullable List<ActivitiesHistoryBean> data) {
        super(R.layout.item_payroll_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitiesHistoryBean item) {
        helper.setText(R.id.memo, item.getName());
    }
}
