/*
 * Lists visit records in the shared item_payroll_history row layout, showing only each record's
 * visit object in the memo text and no other bean field.
 */
package com.tordanix.crowdsourcing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.VisitHistoryBean;

import java.util.List;

/**
 * 拜访预览列表
 */
public class VisitHistoryAdapter extends BaseQuickAdapter<VisitHistoryBean, BaseViewHolder> {

    public VisitHistoryAdapter(List<VisitHistoryBean> historyBeans) {
        super(R.layout.item_payroll_history, historyBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitHistoryBean item) {
        helper.setText(R.id.memo, item.getVisitObject());
    }
}
