/*
 * Lists forms by name, one item_form row per FormBean, with only the memo text view filled and
 * clicks left to the caller.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.FormBean;

import java.util.List;

public class FormAdapter extends BaseQuickAdapter<FormBean, BaseViewHolder> {
    public FormAdapter(@Nullable List<FormBean> data) {
        super(R.layout.item_form, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FormBean item) {
        helper.setText(R.id.memo, item.getName());
    }
}
