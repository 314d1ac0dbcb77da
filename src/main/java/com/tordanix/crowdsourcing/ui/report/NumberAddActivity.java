/*
 * Adds a head-count record for a task, or edits or deletes an existing one. Without a
 * NumberRecordBean extra the screen is in add mode and the delete action is hidden. With one, the
 * fields are prefilled, the title changes, and delete asks for confirmation first. Both date
 * fields share onDateClick, and the last picked date, or today, is held in cal and year/month/day
 * to seed the next picker. onSave copies the inputs into a bean, sends it as Gson JSON to the add
 * or update API, and on success submitOk returns RESULT_OK and closes.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.NumberRecordBean;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.utils.TimeUtils;
import com.tordanix.crowdsourcing.views.LastInputEditText;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * 录入人数
 */
public class NumberAddActivity extends SwipeBackActivity {

    LastInputEditText etName;
    TextView tvDate;
    LastInputEditText etPrice;
    TextView tvReturnDate;
    EditText etRemark;
    TitleBarView titleBar;

    private TaskBean taskBean;
    /**
     * Calendar and its split fields are refreshed by getDate; they are the picker's initial date,
     * so either date field opens on the last date picked.
     */
    private Calendar cal;
    private int year, month, day;
    /**
     * Null in add mode; in edit mode it is the record being edited, and onSave changes it in
     * place.
     */
    private NumberRecordBean numberRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_add);
        __bindViews();
        __bindClicks();
        // taskBean must be supplied, because onSave reads its task id without a null check.
        taskBean = (TaskBean) getIntent().getSerializableExtra("TaskBean");
        numberRecordBean = (NumberRecordBean) getIntent().getSerializableExtra("NumberRecordBean");
        // Seeds today's date for the first picker.
        getDate(new Date());
        if (numberRecordBean == null) {
            // In add mode there is no record to delete, so the delete action is hidden.
            titleBar.getRightTextView().setVisibility(View.GONE);


        } else {
            titleBar.setTitle("修改人数");
            etName.setText(numberRecordBean.getName());
            tvDate.setText(numberRecordBean.getEntryDate());

            tvReturnDate.setText(numberRecordBean.getPlanCollectionDate());
            etRemark.setText(numberRecordBean.getRemark());
            etPrice.setText(numberRecordBean.getPrice());
        }
        // Delete confirmation; it uses numberRecordBean's id, which exists only in edit mode,
        // where this action is visible.
        titleBar.getRightTextView().setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(NumberAddActivity.this);
            AlertDialog dialog = builder.setIcon(R.mipmap.ic_launcher_xy)

                    .setTitle("提示")

                    .setMessage("确认删除吗？")

                    .setPositiveButton("确定", (dialogInterface, which) -> {
                        Api.removeRecordNumber(numberRecordBean.getId(), new ResultCallback<Object>(NumberAddActivity.this) {
                            @Override
                            public void onResponseString(String value) {
                                super.onResponseString(value);
                            }

                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                submitOk("删除成功");
                            }
                        });
                        // The dialog is dismissed as soon as the request is sent, not when the
                        // response arrives.
                        dialogInterface.dismiss();
                    }).setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.dismiss()).create();
            dialog.show();
        });
    }

    private void __bindClicks() {
        findViewById(R.id.tv_return_date).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onDateClick(v);
            }
        });
        findViewById(R.id.tv_date).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onDateClick(v);
            }
        });

        findViewById(R.id.submit).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSave();
            }
        });
    }

    private void __bindViews() {
        etName = findViewById(R.id.et_name);
        tvDate = findViewById(R.id.tv_date);
        etPrice = findViewById(R.id.et_price);
        tvReturnDate = findViewById(R.id.tv_return_date);
        etRemark = findViewById(R.id.remark);
        titleBar = findViewById(R.id.title_bar);
    }

    /**
     * Shared by both date fields: the tapped TextView receives the picked date formatted by
     * TimeUtils.dateToStr. The picker's month is 0-based like Calendar.MONTH, e.g. March arrives
     * as 2, so it is stored without adjustment.
     */
    void onDateClick(View view) {
        TextView tv = (TextView) view;
        new DatePickerDialog(this, 0, (picker, year, monthOfYear, dayOfMonth) -> {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date tempDate = cal.getTime();
            String text = TimeUtils.dateToStr(tempDate);
            // The picked date becomes the initial date for the next picker on either field.
            getDate(tempDate);
            // The text is rewritten only when the formatted date differs from what is shown.
            if (!text.equals(tv.getText().toString())) {
                tv.setText(text);
            }
        }, year, month, day).show();

    }

    private void getDate(Date date) {
        // A new Calendar is made on each call, and the picker callback later mutates this
        // instance.
        cal = Calendar.getInstance();
        cal.setTime(date);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    void onSave() {
        // Missing user info shows the same name prompt as an empty name, because the user id below
        // needs it.
        if (etName.getText().length() == 0 || AppInfo.userInfo == null) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Edit mode reuses the received record, so fields not set here, such as its id, are
        // carried into the update.
        NumberRecordBean bean = numberRecordBean == null ? new NumberRecordBean() : numberRecordBean;
        bean.setName(etName.getText().toString());
        bean.setEntryDate(tvDate.getText().toString());
        bean.setPrice(etPrice.getText().toString());
        bean.setPlanCollectionDate(tvReturnDate.getText().toString());
        bean.setUserId(AppInfo.userInfo.getUserId());
        bean.setRemark(etRemark.getText().toString());
        bean.setUserTaskId(taskBean.getTaskId());

        // Add and update differ only in the API called and the success message; both send the
        // whole bean as Gson JSON.
        if (numberRecordBean == null) {
            Api.addRecordNumber(new Gson().toJson(bean), new ResultCallback<Object>(NumberAddActivity.this) {
                @Override
                public void onResponseString(String value) {
                    super.onResponseString(value);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    submitOk("保存成功");
                }
            });
        } else {
            Api.updateRecordNumber(new Gson().toJson(bean), new ResultCallback<Object>(NumberAddActivity.this) {
                @Override
                public void onResponseString(String value) {
                    super.onResponseString(value);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    submitOk("修改成功");
                }
            });
        }
    }

    /**
     * Shared success path for add, update and delete: shows the message, returns RESULT_OK to the
     * starting screen, and closes.
     */
    private void submitOk(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
