/*
 * Shows each databank entry as a MedicalView inside the item_databank_sub layout, passing it the
 * entry's count and name. Click handling is attached by the adapter that creates this one, as
 * DatabankAdapter does.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.DatabankListBean;
import com.tordanix.crowdsourcing.views.MedicalView;

import java.util.List;

public class DatabankSubAdapter extends BaseQuickAdapter<DatabankListBean.DetailsBean, BaseViewHolder> {
    public DatabankSubAdapter(@Nullable List<DatabankListBean.DetailsBean> data) {
        super(R.layout.item_databank_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DatabankListBean.DetailsBean item) {
        MedicalView medicalView = helper.getView(R.id.medical_view);
        medicalView.setMedicalCount(item.getNum());
        medicalView.setMedicalText(item.getName());
    }
}
