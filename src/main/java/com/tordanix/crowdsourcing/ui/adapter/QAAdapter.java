/*
 * Shows question entries in item_qa rows, with the title, the memo as body content and the
 * creation time as the remark line.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.QABean;

import java.util.List;

public class QAAdapter extends BaseQuickAdapter<QABean, BaseViewHolder> {


    public QAAdapter(@Nullable List<QABean> data) {
        super(R.layout.item_qa, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QABean item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.content, item.getMemo());
        helper.setText(R.id.remark, item.getCreateTime());
    }
}
