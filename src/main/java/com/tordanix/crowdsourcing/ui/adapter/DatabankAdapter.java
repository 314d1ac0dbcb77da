/*
 * Renders each databank category as a title plus a nested list of its entries, building a new
 * DatabankSubAdapter every time a row is bound. Tapping an entry whose name matches opens the
 * domestic drugs list, passing the entry as an extra. Any other entry only shows a toast.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.DatabankListBean;
import com.tordanix.crowdsourcing.ui.databank.DomesticDrugsListActivity;

import java.util.List;

public class DatabankAdapter extends BaseQuickAdapter<DatabankListBean, BaseViewHolder> {
    public DatabankAdapter(@Nullable List<DatabankListBean> data) {
        super(R.layout.item_databank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DatabankListBean item) {
        helper.setText(R.id.title, item.getCatalog());
        RecyclerView recyclerView = helper.getView(R.id.list);
        DatabankSubAdapter databankSubAdapter = new DatabankSubAdapter(item.getDetails());
        recyclerView.setAdapter(databankSubAdapter);

        databankSubAdapter.setOnItemClickListener((adapter, view, position) -> {
            DatabankListBean.DetailsBean detailsBean = item.getDetails().get(position);
            // Only the exact name "国内药品" opens the list. The extra's key is the DetailsBean simple
            // class name, so the receiving activity has to read it back with that same key.
            if (detailsBean.getName().equals("国内药品")) {
                Intent intent = new Intent(mContext, DomesticDrugsListActivity.class);
                intent.putExtra(DatabankListBean.DetailsBean.class.getSimpleName(), detailsBean);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "内部资料如需查阅，请联系客服开通VIP权限", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
