/*
 * Shows a report form for a task, either blank for a new report or filled from a saved history
 * entry, and submits the field values. onCreate reads the form id, name, task id and optional
 * history entry from the intent and decides whether the fields are editable. bindData loads the
 * form's fields into formDetailBeans; for a history entry, bindHistory then copies the saved
 * values in by field id and records them in oldValues. Image fields open a viewer when read-only
 * or a photo picker when editable, and an upload writes the new file id into the field last
 * tapped. submit checks required and minimum-length fields, sends key/value pairs and posts a
 * save-report event on success.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoActivity;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;
import com.tordanix.crowdsourcing.bean.TaskFormDetailBean;
import com.tordanix.crowdsourcing.ui.adapter.TaskFormDetailAdapter;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class TaskFormDetailActivity extends BasePhotoActivity {

    TitleBarView titleBarView;

    RecyclerView recyclerView;

    RelativeLayout llRoot;

    private TaskFormDetailAdapter formDetailAdapter;
    /**
     * Field list shared with the adapter; filled by bindData and updated in place by bindHistory,
     * onUploadCompleted and submit.
     */
    private final List<TaskFormDetailBean> formDetailBeans = new ArrayList<>();

    /**
     * Values loaded from the history entry, each at the same index as its field in
     * formDetailBeans, with null stored as ""; it stays null for a new report, and submit uses it
     * to detect changes.
     */
    private List<String> oldValues;

    private String reportId;
    private String reportName;
    private String taskId;
    private ReportHistoryBean historyBean;
    /**
     * Id of the image field last tapped; onUploadCompleted matches it to pick the field that
     * receives the uploaded file id.
     */
    private String currentImgId = "";

    /**
     * True only for an editable history entry; submit then asks for confirmation and refuses when
     * no value differs from oldValues.
     */
    private boolean isModify = false;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_detail);

        __bindViews();

        __bindClicks();

        historyBean = (ReportHistoryBean) getIntent().getSerializableExtra("ReportHistoryBean");

        reportId = getIntent().getStringExtra("id");
        reportName = getIntent().getStringExtra("name");
        taskId = getIntent().getStringExtra("taskId");

        // a new report is always editable; a history entry only when it may be modified
        boolean editable = true;
        if (historyBean != null) {
            titleBarView.getRightTextView().setVisibility(View.GONE);
            // Only an entry with status -1 can be edited; with any other status the fields are
            // read-only and the submit button is hidden.
            editable = historyBean.getStatus() == -1;
            isModify = editable;
            if (isModify) {
                btnSubmit.setText("修改汇报内容");
            } else {
                btnSubmit.setVisibility(View.GONE);
            }
        } else {
            // For a new report, the title bar's right text opens the list of earlier reports for
            // the same form and task.
            titleBarView.getRightTextView().setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("id", reportId);
                bundle.putString("name", reportName);
                bundle.putString("taskId", taskId);
                startActivity(TaskReportHistoryActivity.class, bundle);
            });
        }

        // Without a form id, no fields are requested and no adapter is attached.
        if (reportId != null) {
            bindData();

            formDetailAdapter = new TaskFormDetailAdapter(editable, formDetailBeans);

            recyclerView.setAdapter(formDetailAdapter);

            // Copied into a final local because the lambda below cannot capture editable, which is
            // reassigned above.
            final boolean canEdit = editable;
            formDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view instanceof ImageView) {
                    currentImgId = formDetailBeans.get(position).getId();
                    String imgUrl = formDetailBeans.get(position).getFormDetailValue();
                    // A read-only field with a value opens the viewer on a single URL made from
                    // the api_base_url string, "Tools/GetFile/" and the stored value; an editable
                    // field, or one with no value, opens the picker dialog instead.
                    if (imgUrl != null && !canEdit) {
                        List<String> urls = new ArrayList<>();
                        urls.add(String.format("%sTools/GetFile/%s", getString(R.string.api_base_url), imgUrl));
                        Intent intent = new Intent(TaskFormDetailActivity.this, ScanPhotoActivity.class);
                        intent.putStringArrayListExtra("urls", (ArrayList<String>) urls);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    } else {
                        showImageDialog(llRoot);
                    }
                }
            });
        }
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
        recyclerView = findViewById(R.id.list);
        titleBarView = findViewById(R.id.title_bar);
        llRoot = findViewById(R.id.ll_root);
        btnSubmit = findViewById(R.id.submit);
    }

    private void bindHistory() {
        Api.getTaskReportHistoryDetail(historyBean.getId(), new ResultCallback<List<TaskFormDetailBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<TaskFormDetailBean> savedBeans) {
                super.onSuccess(savedBeans);
                // With no fields loaded there is nothing to fill, so oldValues stays null and
                // submit skips change detection.
                if (formDetailBeans.isEmpty()) {
                    return;
                }
                oldValues = new ArrayList<>();
                for (TaskFormDetailBean bean : formDetailBeans) {
                    TaskFormDetailBean detailBean = null;
                    // Each field takes the saved value whose formDetailId equals the field's id;
                    // e.g. with fields A and B and a saved value only for B, B gets its saved
                    // value and A keeps its own, recorded as "" in oldValues if null.
                    for (TaskFormDetailBean saved : savedBeans) {
                        if (saved.getFormDetailId() != null && saved.getFormDetailId().equals(bean.getId())) {
                            detailBean = saved;
                            break;
                        }
                    }
                    if (detailBean != null) {
                        bean.setFormDetailValue(detailBean.getFormDetailValue());
                    }
                    oldValues.add(bean.getFormDetailValue() == null ? "" : bean.getFormDetailValue());
                }
                formDetailAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onUploadCompleted(TResult result, FileBean bean, String url) {
        super.onUploadCompleted(result, bean, url);
        for (int i = 0; i < formDetailBeans.size(); i++) {
            TaskFormDetailBean detailBean = formDetailBeans.get(i);
            // Only the first field whose id equals currentImgId is updated; the adapter is
            // refreshed even when nothing matches.
            if (detailBean.getId().equals(currentImgId)) {
                detailBean.setFormDetailValue(bean.getFileId());
                break;
            }
        }
        formDetailAdapter.notifyDataSetChanged();
    }

    private void bindData() {
        titleBarView.setTitle(reportName);
        Api.getTaskReportSettingDetail(reportId, new ResultCallback<List<TaskFormDetailBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<TaskFormDetailBean> fields) {
                super.onSuccess(fields);
                // bindHistory runs only after the fields are added, so it has fields to match the
                // saved values against.
                formDetailBeans.addAll(fields);
                if (historyBean != null) {
                    bindHistory();
                } else {
                    formDetailAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    void onSubmit() {
        if (isModify) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("请确认是否提交修改？");
            builder.setPositiveButton("确定", (dialogInterface, i) -> submit());
            builder.setNegativeButton("取消", null);
            builder.show();
        } else {
            submit();
        }
    }

    private void submit() {
        String message = "";
        boolean hasModify = false;
        List<Detail> details = new ArrayList<>();

        for (int i = 0; i < formDetailBeans.size(); i++) {
            TaskFormDetailBean bean = formDetailBeans.get(i);
            // Validation stops at the first failing field and shows its name; nothing is sent.
            if (bean.isIsMust() && TextUtils.isEmpty(bean.getFormDetailValue())) {
                Toast.makeText(this, String.format("请输入%s", bean.getName()), Toast.LENGTH_SHORT).show();
                return;
            }
            // e.g. with minInputNum 5, the value "abc" (length 3) fails; a null value fails
            // whenever a minimum is set.
            if (bean.getMinInputNum() > 0) {
                if (bean.getFormDetailValue() == null || bean.getFormDetailValue().length() < bean.getMinInputNum()) {
                    Toast.makeText(this, String.format("【%s】最少输入【%s】字", bean.getName(), bean.getMinInputNum()), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Detail detail = new Detail();
            detail.setKey(bean.getId());
            // The pair keeps the value as it was before the null-to-"" step below; Gson leaves out
            // null fields by default, so a null value gives an entry with only "key".
            detail.setValue(bean.getFormDetailValue());
            details.add(detail);

            // Null becomes "" so the comparison with oldValues, which stores null as "", treats an
            // untouched empty field as unchanged.
            if (bean.getFormDetailValue() == null) {
                bean.setFormDetailValue("");
            }

            // Compared by index, which relies on formDetailBeans keeping the order bindHistory
            // used to build oldValues.
            if (oldValues != null && oldValues.size() > i) {
                if (!oldValues.get(i).equals(bean.getFormDetailValue())) {
                    hasModify = true;
                }
            }
        }

        if (isModify) {
            if (!hasModify) {
                Toast.makeText(this, "尚未修改任何内容，不可以提交修改", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        
        try {
            // When editing, the history entry's id is sent, otherwise the empty message string;
            // Gson turns details into a JSON array of key/value objects. On success, the
            // save-report event makes listeners such as the history list reload before this screen
            // closes.
            Api.saveTaskReport(taskId, reportId, historyBean != null ? historyBean.getId() : message, new JSONArray(new GsonBuilder().create().toJson(details)), new ResultCallback<Object>(this) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_SAVE_REPORT, ""));
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One submitted field: key is the field id, and value is its entered text or uploaded file id.
     */
    class Detail {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
