/*
 * Binds each medicine to an item_databank_list row, using getCpmc as the title and a
 * dosage-form/specification line built from getJx and getGg joined by a space. String.format
 * prints a null value as "null".
 */
package com.tordanix.crowdsourcing.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.MedicineBean;

import java.util.List;

public class DatabankListAdapter extends BaseQuickAdapter<MedicineBean, BaseViewHolder>{
    public DatabankListAdapter(@Nullable List<MedicineBean> data) {
        super(R.layout.item_databank_list,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MedicineBean item) {
        holder.setText(R.id.title,item.getCpmc());
        holder.setText(R.id.content, String.format("剂型/规格：%s %s", item.getJx(), item.getGg()));
    }
}
