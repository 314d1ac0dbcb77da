/*
 * Lets the user view and save a bank name and account number, either once for the user or
 * separately for each service provider. onCreate decides from the cached user whether providers
 * exist. bindData then fills a spinner with provider names (or a single placeholder entry),
 * listens for selection and loads the saved bank records. changeBankInfo joins the selected
 * provider id with the loaded records; it is called from both the selection listener and the load
 * callback, so whichever of the two finishes last fills the fields. onSubmit picks the save call
 * by whether a provider id is selected.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.BankBean;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.views.LastInputEditText;

import java.util.List;
import java.util.Objects;

public class BankInfoActivity extends BaseActivity {
    Spinner companySp;
    LastInputEditText bankName;
    LastInputEditText bankAccount;
    /**
     * Holds the object AppInfo.userInfo referred to when the activity was built; hasCompany and
     * the spinner entries are computed from it.
     */
    UserBean userBean = AppInfo.userInfo;
    boolean hasCompany = false;
    /**
     * Empty until a provider is selected; onSubmit uses an empty value to choose the user-level
     * update over the per-provider edit.
     */
    String currentSpId = "";
    /**
     * Id of the bank record matched for the selected provider, or empty when none matched; it is
     * passed to the edit call.
     */
    String currentId = "";
    List<BankBean> bankBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_info);
        __bindViews();
        __bindClicks();


        // A null or empty provider list leaves hasCompany false, so the spinner shows one
        // placeholder and the fields show the user-level bank details.
        if(userBean.getServiceProviders() != null && userBean.getServiceProviders().size() > 0){
            hasCompany = true;
        }

        bindData();
    }

    private void __bindClicks()
    {
        findViewById(R.id.iv_obj_more).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBank();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSubmit();
            }
        });
    }

    private void __bindViews()
    {
        companySp = findViewById(R.id.my_company);
        bankName = findViewById(R.id.bank_name);
        bankAccount = findViewById(R.id.my_bank_account);
    }

    private void bindData()
    {
        String[] strings;
        if(hasCompany){
            strings = new String[userBean.getServiceProviders().size()];
            List<UserBean.Company> companies = userBean.getServiceProviders();
            for (int i = 0, len = companies.size(); i < len; i++) {
                strings[i] = companies.get(i).getName();
            }
        }else{
            strings = new String[]{"无"};
            // Without providers the fields come straight from the cached user, and the selection
            // listener below does nothing, so currentSpId stays empty.
            bankName.setText(AppInfo.userInfo.getBank());
            bankAccount.setText(AppInfo.userInfo.getBankNo());
        }
        companySp.setAdapter(new ArrayAdapter<>(this, R.layout.ad_spinner_textview, strings));
        companySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if(hasCompany){
                    // Positions line up with the names array built above, so position 2 picks the
                    // third provider's id.
                    currentSpId = userBean.getServiceProviders().get(position).getId();
                    changeBankInfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Api.getBankList(new ResultCallback<List<BankBean>>(BankInfoActivity.this){
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<BankBean> loaded) {
                super.onSuccess(loaded);
                bankBeans = loaded;
                changeBankInfo();
            }
        });
    }

    private void changeBankInfo(){
        // Does nothing until the records have loaded and providers exist. The first record whose
        // provider id equals currentSpId wins; if none matches, the fields and the record id are
        // cleared.
        if(bankBeans != null && hasCompany){
            for(BankBean bank : bankBeans){
                //找到该公司的对应银行信息
                if(bank !=null && bank.getServiceProviderId() != null && bank.getServiceProviderId().equals(currentSpId)){
                    bankName.setText(bank.getBank());
                    bankAccount.setText(bank.getBankNo());
                    currentId = bank.getId();
                    return;
                }
            }
            //无此公司对应信息
            bankName.setText("");
            bankAccount.setText("");
            currentId = "";
        }
    }

    void onBank()
    {
        final String[] bank = getResources().getStringArray(R.array.bank);
        AlertDialog.Builder builder  = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择银行");
        //    设置一个下拉的列表选择项
        builder.setItems(bank, (dialog, which) -> bankName.setText(bank[which]));
        AlertDialog dialog = builder.create();
        // requireNonNull throws at once if the dialog has no window, instead of failing inside
        // setBackgroundDrawableResource.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    void onSubmit(){
        if(currentSpId.equals("")){
            Api.updateBankInfo(bankName.getText().toString(), bankAccount.getText().toString(), new ResultCallback(BankInfoActivity.this) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // The cached user is updated only after the server reports success, so later
                    // screens reading AppInfo.userInfo see the saved values.
                    AppInfo.userInfo.setBank(bankName.getText().toString());
                    AppInfo.userInfo.setBankNo(bankAccount.getText().toString());
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }else{
            // currentId may be empty when the provider had no record yet; the same call is used
            // either way.
            Api.editBank(currentId, bankName.getText().toString(), bankAccount.getText().toString(), currentSpId, new ResultCallback(BankInfoActivity.this) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    // The records are read again, so a new one gets its id and a reselected
                    // provider shows what was saved.
                    Api.getBankList(new ResultCallback<List<BankBean>>(BankInfoActivity.this) {
                        @Override
                        public void onSuccess(List<BankBean> saved) {
                            bankBeans = saved;
                            changeBankInfo();
                        }
                    });
                }
            });
        }

    }
}
