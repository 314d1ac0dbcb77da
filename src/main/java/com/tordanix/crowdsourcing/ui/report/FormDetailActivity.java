/*
 * Loads the fields of one report form, lets the user fill them in, and submits them as key/value
 * pairs. With no ReportHistoryBean extra it is a new, editable report. With one, the saved values
 * are merged into the fields: the form is editable in modify mode only when the record's status is
 * -1, and read-only otherwise. Data flows from bindData (field list) to bindHistory (saved values
 * and the oldValues snapshot) to the adapter. Image fields are set through the photo flow in
 * BasePhotoActivity, whose upload result comes back to onUploadCompleted. submit validates every
 * field, refuses an unchanged form in modify mode, and closes the screen on success.
 */
package com.tordanix.crowdsourcing.ui.report;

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
import com.tordanix.crowdsourcing.bean.FormBean;
import com.tordanix.crowdsourcing.bean.FormDetailBean;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;
import com.tordanix.crowdsourcing.ui.adapter.FormDetailAdapter;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 汇报内容设置
 */
public class FormDetailActivity extends BasePhotoActivity {

    RecyclerView recyclerView;
    TitleBarView titleBarView;
    RelativeLayout llRoot;
    Button btnSubmit;

    /**
     * Form fields, filled once by bindData and edited in place; the adapter renders this list and
     * click positions index into it.
     */
    private final List<FormDetailBean> formDetailBeans = new ArrayList<>();
    private FormBean formBean;
    private ReportHistoryBean historyBean;
    private FormDetailAdapter formDetailAdapter;
    /**
     * Id of the field whose image was tapped last; onUploadCompleted writes the uploaded file id
     * into the field with this id.
     */
    private String currentImgId = "";
    /**
     * Per-field values as loaded from history, in the same order as formDetailBeans, with null
     * stored as ""; it stays null when no history was merged.
     */
    private List<String> oldValues;
    /**
     * True only when editing a history record whose status is -1; it switches on the confirm
     * dialog and the must-have-changed check in submit.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_detail);
        __bindViews();
        __bindClicks();
        // formBean is dereferenced in bindData and submit, so callers must always pass it;
        // historyBean is optional and selects history mode.
        formBean = (FormBean) getIntent().getSerializableExtra("FormBean");
        historyBean = (ReportHistoryBean) getIntent().getSerializableExtra("ReportHistoryBean");
        boolean isEditable = true;
        if (historyBean != null) {
            titleBarView.getRightTextView().setVisibility(View.GONE);
            // Only status -1 makes a history record editable; any other status gives a read-only
            // form with the submit button hidden.
            isEditable = historyBean.getStatus() == -1;
            isModify = isEditable;
            if (isEditable) {
                btnSubmit.setText("修改汇报内容");
            } else {
                btnSubmit.setVisibility(View.GONE);
            }
        } else {
            // For a new report, the title bar's right text opens the history list for this form.
            titleBarView.getRightTextView().setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("FormBean", formBean);
                startActivity(ReportHistoryActivity.class, bundle);
            });
        }
        // The request callback uses formDetailAdapter, which is assigned just after this call.
        bindData();
        formDetailAdapter = new FormDetailAdapter(isEditable, formDetailBeans);
        recyclerView.setAdapter(formDetailAdapter);
        // Effectively final copy so the click lambda can capture the editability decided above.
        boolean finalIsEditable = isEditable;
        formDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            if (view instanceof ImageView) {
                currentImgId = formDetailBeans.get(position).getId();
                String fileId = formDetailBeans.get(position).getFormSettingDetailValue();
                // When the form is read-only and a file id is stored, the image opens in a viewer
                // at the base URL plus "Tools/GetFile/" plus the id. When the form is editable, or
                // no id is stored, the photo chooser dialog opens instead.
                if (null != fileId && !finalIsEditable) {
                    List<String> imgList = new ArrayList<>();

                    imgList.add(String.format("%sTools/GetFile/%s", getString(R.string.api_base_url), fileId));
                    Intent intent = new Intent(FormDetailActivity.this, ScanPhotoActivity.class);
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) imgList);
                    intent.putExtra("position", 0);
                    startActivity(intent);

                } else {
                    showImageDialog(llRoot);
                }
            }
        });

    }

    private void __bindClicks() {
        // Clicks are debounced, so a quick double tap does not trigger two submissions.
        findViewById(R.id.submit).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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

    /**
     * Merges saved values into the loaded fields: each history entry is matched to a field by
     * formSettingDetailId == field id, and the resulting values are snapshotted into oldValues for
     * change detection.
     */
    private void bindHistory() {
        Api.getReportHistoryDetail(historyBean.getId(), new ResultCallback<List<FormDetailBean>>(this) {
            @Override
            public void onResponseString(String value) {
                super.onResponseString(value);
            }

            @Override
            public void onSuccess(List<FormDetailBean> data) {
                super.onSuccess(data);
                // Runs only after bindData has filled the fields; with no fields there is nothing
                // to match, and oldValues stays null.
                if (formDetailBeans.isEmpty()) return;
                oldValues = new ArrayList<>();
                for (FormDetailBean bean : formDetailBeans) {
                    FormDetailBean historyDetail = null;
                    // Linear scan per field, so the cost is fields × entries; entries with a null
                    // id are skipped, and the first matching entry wins.
                    for (FormDetailBean dataBean : data) {
                        if (dataBean.getFormSettingDetailId() != null) {
                            if (dataBean.getFormSettingDetailId().equals(bean.getId())) {
                                historyDetail = dataBean;
                                break;
                            }
                        }
                    }
                    if (historyDetail != null) {
                        bean.setFormSettingDetailValue(historyDetail.getFormSettingDetailValue());
                    }
                    // Fields with no history entry keep their current value, and a null value is
                    // stored as "", so later equals checks never compare against null.
                    oldValues.add(bean.getFormSettingDetailValue() == null ? "" : bean.getFormSettingDetailValue());
                }

                formDetailAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String localPath) {
        super.onUploadCompleted(result, fileBean, localPath);
        // Only the first field whose id equals currentImgId receives the uploaded file id; the
        // adapter is refreshed either way.
        for (int i = 0; i < formDetailBeans.size(); i++) {
            FormDetailBean bean = formDetailBeans.get(i);
            if (bean.getId().equals(currentImgId)) {
                bean.setFormSettingDetailValue(fileBean.getFileId());
                break;
            }
        }
        formDetailAdapter.notifyDataSetChanged();
    }

    private void bindData() {
        titleBarView.setTitle(formBean.getName());
        Api.getReportSettingDetail(formBean.getId(), new ResultCallback<List<FormDetailBean>>(this) {
            @Override
            public void onResponseString(String value) {
                super.onResponseString(value);
            }

            @Override
            public void onSuccess(List<FormDetailBean> data) {
                super.onSuccess(data);
                // In history mode the adapter refresh is left to bindHistory, so the rows are
                // drawn after the saved values are merged.
                formDetailBeans.addAll(data);
                if (historyBean != null) {
                    bindHistory();
                } else {
                    formDetailAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    void onSubmit() {
        // In modify mode the user must confirm before submit runs; otherwise submit runs at once.
        if (isModify) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("请确认是否提交修改？");
            builder.setPositiveButton("确定", (dialog, which) -> submit());
            builder.setNegativeButton("取消", null);
            builder.show();
        } else {
            submit();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. Passing fields are
     * collected as key/value pairs and compared with oldValues.
     */
    private void submit() {
        List<Detail> detailList = new ArrayList<>();
        boolean modify = false;
        for (int i = 0; i < formDetailBeans.size(); i++) {
            FormDetailBean bean = formDetailBeans.get(i);
            // A required field fails when its value is null or "".
            if (bean.isIsMust() && TextUtils.isEmpty(bean.getFormSettingDetailValue())) {
                Toast.makeText(this, String.format("请输入%s", bean.getName()), Toast.LENGTH_SHORT).show();
                return;
            }
            // A minimum length applies even to optional fields, e.g. minInputNum 10 with a
            // 7-character value fails, and a null or empty value fails whenever any minimum is
            // set.
            if (bean.getMinInputNum() > 0) {
                if (bean.getFormSettingDetailValue() == null ||
                        bean.getFormSettingDetailValue().length() < bean.getMinInputNum()) {
                    Toast.makeText(this, String.format("【%s】最少输入【%s】字", bean.getName(), bean.getMinInputNum()), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Detail detail = new Detail();
            detail.setKey(bean.getId());
            // The value is captured before the null-to-"" normalisation below, and Gson's default
            // settings omit null fields, so such an entry is sent with only its key.
            detail.setValue(bean.getFormSettingDetailValue());
            detailList.add(detail);
            if (bean.getFormSettingDetailValue() == null) {
                bean.setFormSettingDetailValue("");
            }
            // Values are compared by position with the history snapshot; one differing field is
            // enough to count as a change.
            if (oldValues != null && oldValues.size() > i) {
                if (!oldValues.get(i).equals(bean.getFormSettingDetailValue())) {
                    modify = true;
                }
            }
        }
        // In modify mode an unchanged form is rejected before any request is sent.
        if (isModify && !modify) {
            Toast.makeText(this, "尚未修改任何内容，不可以提交修改", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The pairs are serialized by Gson and parsed back into a JSONArray; if parsing
            // throws, the stack trace is printed and nothing is sent.
            Api.saveReport(
                    formBean.getId(),
                    historyBean != null ? historyBean.getId() : "",
                    new JSONArray(new GsonBuilder().create().toJson(detailList)), new ResultCallback<Object>(FormDetailActivity.this) {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // Posts EVENT_SAVE_REPORT on the default EventBus for any subscribers,
                            // then closes this screen.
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
     * Key/value pair for submission; Gson uses the field names key and value as the JSON property
     * names.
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
