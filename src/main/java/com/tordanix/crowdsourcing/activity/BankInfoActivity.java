/*
 * Edits the bank name and account number either for the user personally or for one of the user's
 * service-provider companies. onCreate sets hasCompany from the cached user's provider list.
 * bindData then fills the spinner and starts loading the saved bank records. Both a spinner
 * selection and the bank-list response call changeBankInfo, so the matching record reaches the
 * fields whichever arrives last. Submit chooses its path by currentSpId: a personal update that
 * also updates the cached user, or an edit of the company's record identified by currentId.
 */
package com.tordanix.crowdsourcing.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.BankBean;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.views.LastInputEditText;

import java.util.List;

public class BankInfoActivity extends BaseActivity {

    @BindView(R.id.my_company) Spinner companySp;
    @BindView(R.id.bank_name) LastInputEditText bankName;
    @BindView(R.id.my_bank_account) LastInputEditText bankAccount;

    /**
     * Read once when the activity is constructed; onCreate dereferences it, so a logged-in user
     * must exist before this screen opens.
     */
    UserBean userBean = AppInfo.userInfo;
    List<BankBean> bankBeans;
    boolean hasCompany = false;
    /**
     * Empty means no company is selected, which sends submit down the personal path; otherwise it
     * holds the selected company's id.
     */
    String currentSpId = "";
    /**
     * Id of the saved bank record that matches currentSpId, or empty when none matched; editBank
     * receives it as is.
     */
    String currentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_info);
        ButterKnife.bind(this);
        if (userBean.getServiceProviders() != null && userBean.getServiceProviders().size() > 0)
            hasCompany = true;
        bindData();
    }

    private void bindData() {

        String[] adValues;
        if (hasCompany) {
            // Spinner labels are company names in provider-list order, so a spinner position is
            // also an index into getServiceProviders() in onItemSelected.
            adValues = new String[userBean.getServiceProviders().size()];
            List<UserBean.Company> serviceProviders = userBean.getServiceProviders();
            int i = 0;
            for (UserBean.Company company : serviceProviders){
                adValues[i] = company.getName();
                i++;
            }
        } else {
            // With no companies, a single placeholder entry is shown, the fields are filled from
            // the user's own bank data, and spinner selections are ignored.
            adValues = new String[]{"无"};
            bankName.setText(AppInfo.userInfo.getBank());
            bankAccount.setText(AppInfo.userInfo.getBankNo());
        }
        companySp.setAdapter(new ArrayAdapter(this, R.layout.ad_spinner_textview_right, adValues));
        companySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (hasCompany){
                    UserBean.Company company = userBean.getServiceProviders().get(position);
                    currentSpId = company.getId();
                    changeBankInfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Api.getBankList(new ResultCallback<List<BankBean>>(this) {
            @Override
            public void onSuccess(List<BankBean> loaded) {
                super.onSuccess(loaded);
                bankBeans = loaded;
                changeBankInfo();
            }
        });
    }

    private void changeBankInfo() {
        // Does nothing until the bank list has loaded and companies exist; whichever of the
        // selection or the response comes second performs the fill.
        if (bankBeans == null || !hasCompany)return;
        // The first record whose service-provider id equals currentSpId wins. For example, with
        // records for providers A and B and B selected, B's bank, number and record id are used.
        for (BankBean bankBean : bankBeans){
            if (bankBean != null && bankBean.getServiceProviderId() != null
                    && bankBean.getServiceProviderId().equals(currentSpId)){
                bankName.setText(bankBean.getBank());
                bankAccount.setText(bankBean.getBankNo());
                currentId = bankBean.getId();
                return;
            }
        }
        // no bank info saved for the selected company
        bankName.setText("");
        bankAccount.setText("");
        currentId = "";
    }

    @OnClick(R.id.iv_obj_more) void onBank() {
        // Each choice from the bank string-array resource replaces bankName's text. The dialog
        // window gets a transparent background before it is shown.
        String[] bankArray = getResources().getStringArray(R.array.bank);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        dialog.setTitle("请选择银行");
        dialog.setItems(bankArray, (dialogInterface, i) -> bankName.setText(bankArray[i]));
        AlertDialog alertDialog = dialog.create();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    @OnClick(R.id.submit) void onSubmit(){
        // Personal path: on success the cached user takes the entered values, so later reads of
        // AppInfo.userInfo see them, and then the screen closes.
        if (currentSpId.equals("")){
            Api.updateBankInfo(bankName.getText().toString(), bankAccount.getText().toString(),
                    new ResultCallback(this) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    AppInfo.userInfo.setBank(bankName.getText().toString());
                    AppInfo.userInfo.setBankNo(bankAccount.getText().toString());
                    Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }else {
            // Company path: if no saved record matched, an empty currentId is sent. On success the
            // screen stays open and the cached user is left unchanged.
            Api.editBank(currentId, bankName.getText().toString(), bankAccount.getText().toString(),
                    currentSpId, new ResultCallback(this) {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

}
