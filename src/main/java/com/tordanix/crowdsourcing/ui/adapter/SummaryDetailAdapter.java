/*
 * Lists the detail entries of a work summary in item_work_summary rows, each pairing a title in
 * tv_name with its content in tv_answer.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkSummaryBean;

import java.util.List;

public class SummaryDetailAdapter extends BaseQuickAdapter<WorkSummaryBean.DetailsBean, BaseViewHolder> {

    public SummaryDetailAdapter(@Nullable List<WorkSummaryBean.DetailsBean> data) {
        super(R.layout.item_work_summary, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkSummaryBean.DetailsBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_answer, item.getContent());
    }
}
