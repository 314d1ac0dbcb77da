/*
 * Binds number-record beans to item_number_record rows by copying six fields into text views:
 * name, remark, price, entry date, planned collection date and creation time.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.NumberRecordBean;

import java.util.List;

public class NumberRecordAdapter extends BaseQuickAdapter<NumberRecordBean, BaseViewHolder> {

    public NumberRecordAdapter(@Nullable List<NumberRecordBean> data) {
        super(R.layout.item_number_record, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, NumberRecordBean item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.remark, item.getRemark());
        helper.setText(R.id.price, item.getPrice());
        helper.setText(R.id.date, item.getEntryDate());
        // The return_date view shows the planned collection date, not the entry date.
        helper.setText(R.id.return_date, item.getPlanCollectionDate());
        helper.setText(R.id.create_time, item.getCreateTime());
    }
}
