/*
 * Lists activity records in the shared item_payroll_history row layout, putting only each record's
 * name into the memo text. The list passed to the constructor becomes the adapter's data.
 */
package com.tordanix.crowdsourcing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ActivitiesHistoryBean;

import java.util.List;

/**
 * 活动预览列表
 */
public class ActivitiesHistoryAdapter extends BaseQuickAdapter<ActivitiesHistoryBean, BaseViewHolder> {

    public ActivitiesHistoryAdapter(List<ActivitiesHistoryBean> payrollHistoryBeans) {
        super(R.layout.item_payroll_history, payrollHistoryBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitiesHistoryBean item) {
        helper.setText(R.id.memo, item.getName());
    }
}
