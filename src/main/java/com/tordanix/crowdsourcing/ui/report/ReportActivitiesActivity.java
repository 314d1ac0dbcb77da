/*
 * A form for reporting a sales activity. After the seven required fields are checked, the entries
 * are posted through Api.addActivityReport, and the screen closes on success. When opened with an
 * ActivitiesHistoryBean extra, the same screen becomes a read-only view: fields are filled from
 * the bean and disabled, the submit button is hidden and the title bar's right text is cleared.
 * The title bar's right text opens ActivitiesHistoryActivity.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.ActivitiesHistoryBean;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

public class ReportActivitiesActivity extends SwipeBackActivity {
    TitleBarView titleBarView;
    EditText etAcName;
    EditText etRealName;
    EditText etCityManager;
    EditText etDot;
    EditText etProduct;
    EditText etSingle;
    EditText etTotal;
    EditText etFreeQuality;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_activities);
        __bindViews();
        __bindClicks();
        // This listener is set before bindData runs, so read-only mode changes only the text and
        // the views' state.
        titleBarView.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ActivitiesHistoryActivity.class);
            }
        });
        bindData();
    }

    private void __bindClicks() {
        findViewById(R.id.submit).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onSubmit();
            }
        });
    }

    private void __bindViews() {
        titleBarView = findViewById(R.id.title_bar);
        etAcName = findViewById(R.id.et_ac_name);
        etRealName = findViewById(R.id.et_real_name);
        etCityManager = findViewById(R.id.et_city_manager);
        etDot = findViewById(R.id.et_dot);
        etProduct = findViewById(R.id.et_product);
        etSingle = findViewById(R.id.et_single);
        etTotal = findViewById(R.id.et_total);
        etFreeQuality = findViewById(R.id.et_free_quality);
        submit = findViewById(R.id.submit);
    }

    /**
     * Acts only when a history record was passed in; otherwise the form stays blank and editable
     * for a new report.
     */
    private void bindData() {
        ActivitiesHistoryBean activitiesHistoryBean = (ActivitiesHistoryBean) getIntent().getSerializableExtra("ActivitiesHistoryBean");
        if (activitiesHistoryBean != null) {
            // Emptying the text removes the visible link to the history list in read-only mode.
            titleBarView.getRightTextView().setText("");
            // GONE also frees the button's layout space, so no submit is possible while viewing
            // history.
            submit.setVisibility(View.GONE);
            etAcName.setEnabled(false);
            etRealName.setEnabled(false);
            etCityManager.setEnabled(false);
            etDot.setEnabled(false);
            etProduct.setEnabled(false);
            etSingle.setEnabled(false);
            etTotal.setEnabled(false);
            etFreeQuality.setEnabled(false);
            etAcName.setText(activitiesHistoryBean.getName());
            etRealName.setText(activitiesHistoryBean.getBusinessRepresentative());
            etCityManager.setText(activitiesHistoryBean.getCityManager());
            etDot.setText(activitiesHistoryBean.getActiveMode());
            etProduct.setText(activitiesHistoryBean.getMainPushGoods());
            // String.valueOf turns these two values into text. If the getters return an int,
            // passing one straight to setText would pick the resource-id overload.
            etSingle.setText(String.valueOf(activitiesHistoryBean.getSingleProductSales()));
            etTotal.setText(String.valueOf(activitiesHistoryBean.getTodaySales()));
            etFreeQuality.setText(activitiesHistoryBean.getGiftUseNumber());
        }
    }

    /**
     * Checks the required fields in screen order. The first one that is empty after trim shows its
     * own toast and stops the submit; for example, a name of only spaces fails the first check.
     * The free-quantity field is never checked, so it may be sent empty.
     */
    void onSubmit() {
        if (etAcName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入活动名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etRealName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入业务代表姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etCityManager.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入城市经理姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etDot.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入活动网点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etProduct.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入品名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etSingle.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入单品销量金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etTotal.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入销量额", Toast.LENGTH_SHORT).show();
            return;
        }
        // The eight values are sent untrimmed, in field order, so " A " is posted with its spaces.
        Api.addActivityReport(etAcName.getText().toString(), etRealName.getText().toString(),
                etCityManager.getText().toString(), etDot.getText().toString(),
                etProduct.getText().toString(), etSingle.getText().toString(),
                etTotal.getText().toString(), etFreeQuality.getText().toString(), new ResultCallback(this) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // The toast uses the callback's mContext. finish() then returns to the
                        // calling screen.
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
