/*
 * Loads the user's contracts once, when the screen is created, and shows them in a list, or a
 * no-data message when none come back. Each row has two actions that open a web view titled with
 * the contract name: one loads the contract's file URL, the other its signing URL. Both click
 * callbacks look the row up in contractBeans, the same list the adapter was built with.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.adapter.ContractAdapter;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.ContractBean;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.List;

/** 合同页面*/
public class ContractActivity extends SwipeBackActivity {

    @BindView(R.id.no_data) TextView tvNoData;
    @BindView(R.id.list_view) ListView listView;


    /**
     * Set only by a non-empty response; the row callbacks index into it by position.
     */
    List<ContractBean> contractBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        ButterKnife.bind(this);
        bindData();
    }

    private void bindData() {
        Api.getContractList(new ResultCallback<List<ContractBean>>(this) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(List<ContractBean> contracts) {
                super.onSuccess(contracts);
                // A null or empty response hides the list and shows tvNoData; otherwise the list
                // is shown, tvNoData is hidden, and a new adapter is built.
                if (contracts != null && contracts.size() > 0){
                    tvNoData.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    contractBeans = contracts;
                    listView.setAdapter(new ContractAdapter(mContext, contractBeans, new ContractAdapter.IBtnClick() {
                        @Override
                        public void onViewClick(int position) {
                            ContractBean contractBean = contractBeans.get(position);
                            startWebView(contractBean.getFileDetailUrl(),contractBean.getContractName());
                        }

                        @Override
                        public void onSignClick(int position) {
                            ContractBean contractBean = contractBeans.get(position);
                            startWebView(contractBean.getSignnerUrl(),contractBean.getContractName());
                        }
                    }));
                }else {
                    tvNoData.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }
}
