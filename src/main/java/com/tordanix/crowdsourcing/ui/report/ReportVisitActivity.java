/*
 * A form for logging a visit: the person visited, the visit type (picked from the visit_type
 * array), the main matter, the result, a memo and an optional photo. The photo flow comes from
 * BasePhotoActivity. Tapping the image with no photo yet opens the picker dialog; once
 * onUploadCompleted stores the uploaded file's id and local path, later taps open
 * ScanPhotoActivity instead. Submit checks four fields, then posts them to Api.addVisitLog with
 * the file id and closes on success. A ReportHistoryBean extra switches the form into a read-only
 * state.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoActivity;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.devio.takephoto.model.TResult;

public class ReportVisitActivity extends BasePhotoActivity {

    TitleBarView titleBarView;
    EditText etObject;
    EditText etKind;
    EditText etTarget;
    EditText etResult;
    EditText etMemo;
    TextView tvLocation;
    ImageView imageView;
    LinearLayout llRoot;
    Button submit;

    ReportHistoryBean visitHistoryBean;

    String[] obj;

    /**
     * Starts empty and is replaced by the id of the uploaded photo. It is sent as-is with the
     * visit log.
     */
    String fileId = "";
    /**
     * Null means no photo has been picked yet, and onImgClick chooses between the picker and the
     * viewer by this value.
     */
    String imgUrl = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_visit);
        __bindViews();
        __bindClicks();
        // The title bar's right text opens the report history screen.
        titleBarView.getRightTextView().setOnClickListener(view -> {
            startActivity(ReportHistoryActivity.class);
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
        findViewById(R.id.sign_img).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onImgClick();
            }
        });
        findViewById(R.id.iv_obj_more).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onObjMore();
            }
        });
        // Tapping the type field opens the choice dialog, which fills it.
        findViewById(R.id.et_kind).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onKindMore();
            }
        });
    }

    private void __bindViews() {
        titleBarView = findViewById(R.id.title_bar);
        etObject = findViewById(R.id.et_object);
        etKind = findViewById(R.id.et_kind);
        etTarget = findViewById(R.id.et_target);
        etResult = findViewById(R.id.et_result);
        etMemo = findViewById(R.id.et_memo);
        tvLocation = findViewById(R.id.location);
        imageView = findViewById(R.id.sign_img);
        llRoot = findViewById(R.id.ll_root);
        submit = findViewById(R.id.submit);
    }

    /**
     * When a history record was passed in, the submit button is hidden, the history link text is
     * cleared and the five text fields are disabled.
     */
    private void bindData() {
        visitHistoryBean = (ReportHistoryBean) getIntent().getSerializableExtra("ReportHistoryBean");
        if (visitHistoryBean != null) {
            submit.setVisibility(View.GONE);
            titleBarView.getRightTextView().setText("");
            etObject.setEnabled(false);
            etKind.setEnabled(false);
            etTarget.setEnabled(false);
            etResult.setEnabled(false);
            etMemo.setEnabled(false);
        }
    }

    /**
     * The checks use the raw length without trimming, so a value of only spaces counts as filled.
     * The memo and photo are optional.
     */
    void onSubmit() {
        if (etObject.getText().toString().length() == 0) {
            Toast.makeText(this, "请选择或输入拜访对象", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etKind.getText().toString().length() == 0) {
            Toast.makeText(this, "请选择拜访方式", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etTarget.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入主要事宜", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etResult.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入拜访结果", Toast.LENGTH_SHORT).show();
            return;
        }

        // Field values are sent in screen order, then fileId. The three trailing literals are
        // always the same for every submit from this screen.
        Api.addVisitLog(etObject.getText().toString(), etKind.getText().toString(),
                etTarget.getText().toString(), etResult.getText().toString(),
                etMemo.getText().toString(), fileId, "0", "0", "",
                new ResultCallback(this) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * With no photo yet it shows the picker anchored on llRoot. Otherwise it opens the full-screen
     * viewer on the stored path.
     */
    void onImgClick() {
        if (imgUrl == null) {
            showImageDialog(llRoot);
        } else {
            ArrayList<String> urls = new ArrayList<>();
            // The viewer gets the picked photo's path.
            urls.add(imgUrl);
            Intent intent = new Intent(this, ScanPhotoActivity.class);
            intent.putStringArrayListExtra("urls", urls);
            // The list holds only one URL, so the viewer starts at index 0.
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String filePath) {
        super.onUploadCompleted(result, fileBean, filePath);
        imgUrl = result.getImage().getOriginalPath();
        fileId = fileBean.getFileId();
        imageView.setImageURI(Uri.fromFile(new File(result.getImage().getCompressPath())));
    }

    void onObjMore() {
    }

    void onKindMore() {
        showObjDialog(getResources().getStringArray(R.array.visit_type), etKind);
    }

    /**
     * Lists the given strings in a dialog and writes the tapped one into editText; for example,
     * tapping the second entry sets strings[1].
     */
    private void showObjDialog(String[] strings, EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setItems(strings, (dialog, which) -> editText.setText(strings[which]));
        AlertDialog dialog = builder.create();
        // requireNonNull throws if the created dialog has no window, instead of failing later when
        // the background is set.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

}
