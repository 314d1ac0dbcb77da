/*
 * Shows the user's contracts and, separately, a signing status for an external contract, each from
 * its own request started in bindData. The sign-info response either reveals the signed-status
 * block or, when the contract is unsigned and has a signing URL, offers a dialog that opens that
 * URL in a web view. The contract-list response fills the list through ContractAdapter, whose
 * callbacks open a contract for viewing or, after a permission check, for signing. Both responses
 * change the no-data text, so its final state depends on which response arrives last.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.ContractBean;
import com.tordanix.crowdsourcing.bean.YZHContractStatusBean;
import com.tordanix.crowdsourcing.ui.adapter.ContractAdapter;
import com.tordanix.crowdsourcing.utils.MUtils;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.List;

public class ContractActivity extends SwipeBackActivity {
    ListView listView;
    TextView tvNoData;
    LinearLayout llYZH;
    /**
     * Set when a non-empty list arrives; the adapter callbacks read from the callback's own list
     * instead.
     */
    List<ContractBean> contractBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        __bindViews();


        bindData();
    }

    private void __bindViews()
    {
        listView = findViewById(R.id.list_view);
        tvNoData = findViewById(R.id.no_data);
        llYZH = findViewById(R.id.ll_yzh_status);
    }

    private void bindData()
    {
        Api.getUserSignInfo(new ResultCallback<YZHContractStatusBean>(ContractActivity.this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);



            }
            @Override
            public void onSuccess(YZHContractStatusBean contract) {
                super.onSuccess(contract);
                // A null status returns early and leaves the status block and the no-data text as
                // they are.
                if(contract == null){
                    return;
                }
                // Showing the block also hides the no-data text, which covers a list response that
                // arrived first and showed it.
                if(contract.isIsSigned()){
                    llYZH.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }
                // Only an unsigned status with a URL shows the dialog; an unsigned status without
                // one changes nothing.
                if(!contract.isIsSigned() && contract.getYunZhangHuSignUrl() != null){


                    new AlertDialog.Builder(mContext)
                            .setIcon(R.mipmap.ic_launcher_xy)
                            .setTitle("温馨提示")
                            .setMessage("您有一份《云账户（天津）共享经济信息咨询有限公司合同》待签，请尽快完成签署哦")
                            .setPositiveButton("立即前往", (dialog, which) -> {
                                // The dialog is dismissed after the web view is started; the
                                // negative button only dismisses it.
                                startWebView(contract.getYunZhangHuSignUrl(), "云账户合同");
                                dialog.dismiss();
                            })
                            .setNegativeButton("稍后", (dialog, which) -> dialog.dismiss())
                            .create().show();
                }

            }
        });
        Api.getContractList(new ResultCallback<List<ContractBean>>(ContractActivity.this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);



            }
            @Override
            public void onSuccess(List<ContractBean> contracts) {
                super.onSuccess(contracts);
                if(contracts == null || contracts.isEmpty()){
                    // The no-data text stays hidden while the signed status block is visible; a
                    // sign-info response that arrives later hides it again.
                    if(llYZH.getVisibility() != View.VISIBLE){
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                   listView.setVisibility(View.GONE);
                   return;
                }
                // A non-empty list hides the no-data text whatever the sign status.
                tvNoData.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                contractBeans = contracts;
                listView.setAdapter(new ContractAdapter(mContext, contracts, new ContractAdapter.IBtnClick() {
                    @Override
                    public void onViewClick(int position) {
                        ContractBean mContractBean = contracts.get(position);
                        startWebView(mContractBean.getFileDetailUrl(), mContractBean.getContractName());
                    }

                    @Override
                    public void onSignClick(int position) {
                        // Without the permission that MUtils.checkPermission reports, signing
                        // stops with a toast and no page opens.
                        if(!MUtils.checkPermission(ContractActivity.this)){
                            Toast.makeText(mContext, "无视频权限，请至应用管理手动开启APP访问权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ContractBean mContractBean = contracts.get(position);
                        // Unlike viewing, signing passes two extra flags to startWebView.
                        startWebView(mContractBean.getSignnerUrl(), mContractBean.getContractName(), true, false);
                    }
                }));
            }
        });
    }


}
