/*
 * Shows the databank categories. After inflating the layout and looking up the list view, it asks
 * Api.getDatabankList for a list of DatabankListBean items. When the callback delivers a non-empty
 * list, it wraps that list in a DatabankAdapter and sets it on the RecyclerView.
 */
package com.tordanix.crowdsourcing.ui.databank;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.DatabankListBean;
import com.tordanix.crowdsourcing.ui.adapter.DatabankAdapter;

import java.util.List;

public class DatabankActivity extends BaseActivity {

    /**
     * Assigned in __bindViews before the request is sent, so the success callback can use it.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_databank);
        __bindViews();
        Api.getDatabankList(new ResultCallback<List<DatabankListBean>>(this) {
            @Override
            public void onSuccessString(String data, String message, int status) {
                super.onSuccessString(data, message, status);
            }

            @Override
            public void onSuccess(List<DatabankListBean> databankListBeans) {
                super.onSuccess(databankListBeans);
                // A null or empty result leaves the RecyclerView with no adapter, so no rows are
                // shown.
                if (databankListBeans != null && databankListBeans.size() > 0) {
                    DatabankAdapter databankAdapter = new DatabankAdapter(databankListBeans);
                    recyclerView.setAdapter(databankAdapter);
                }
            }
        });
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.list);
    }
}
