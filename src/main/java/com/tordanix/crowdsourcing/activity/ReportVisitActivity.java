/*
 * Visit-report screen that works in two modes: it either collects a new visit record with optional
 * photo and current location and posts it through Api.addVisitLog, or, when started with a
 * VisitHistoryBean extra, shows that saved record read-only. onCreate runs bindData before
 * onLocation because the history bean set there suppresses the location request. imgUrl and fileId
 * are shared between photo upload, the image tap handler and submission.
 */
package com.tordanix.crowdsourcing.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoActivity;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.bean.VisitHistoryBean;
import com.tordanix.crowdsourcing.utils.MapUtil;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.io.File;
import java.util.ArrayList;

import org.devio.takephoto.model.TResult;

public class ReportVisitActivity extends BasePhotoActivity {

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.et_object)
    EditText etObject;
    @BindView(R.id.et_kind)
    EditText etKind;
    @BindView(R.id.et_target)
    EditText etTarget;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.location)
    TextView tvLocation;
    @BindView(R.id.sign_img)
    ImageView imageView;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.submit)
    Button submit;
    String[] obj;
    /**
     * Latest fix from the location request; stays null until the first callback, which onSubmit
     * treats as "no coordinates".
     */
    BDLocation location;
    /**
     * Non-null only in read-only history mode; that state hides submit and skips location lookups.
     */
    VisitHistoryBean visitHistoryBean;

    /**
     * Server id of the uploaded photo; stays empty when no photo was uploaded, and the empty value
     * is sent as is.
     */
    String fileId = "";
    /**
     * Null means no image yet, so tapping the image opens the picker; once set, tapping opens the
     * full-screen viewer instead.
     */
    String imgUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_visit);
        ButterKnife.bind(this);

        // The title bar's right text opens the visit history list; in history mode that text is
        // blanked.
        titleBarView.getRightTextView().setOnClickListener((view) -> startActivity(VisitHistoryActivity.class));

        bindData();

        onLocation();
    }

    private void bindData() {
        // The extra is keyed by the bean's simple class name, so the sender must use the same key.
        visitHistoryBean = (VisitHistoryBean) getIntent().getSerializableExtra(VisitHistoryBean.class.getSimpleName());
        if (visitHistoryBean != null) {
            submit.setVisibility(View.GONE);
            titleBarView.getRightTextView().setText("");
            etObject.setEnabled(false);
            etKind.setEnabled(false);
            etTarget.setEnabled(false);
            etResult.setEnabled(false);
            etMemo.setEnabled(false);

            etObject.setText(visitHistoryBean.getVisitObject());
            etKind.setText(visitHistoryBean.getVisitMode());
            etResult.setText(visitHistoryBean.getVisitResult());
            etTarget.setText(visitHistoryBean.getMainMatters());
            etMemo.setText(visitHistoryBean.getRemark());
            tvLocation.setText(visitHistoryBean.getAddress());
            // Only records with an image id get a remote image; others leave the image view and
            // imgUrl untouched.
            if (visitHistoryBean.getImageId() != null) {

                String imgUrl = "http://203.0.113.1:8001/api/Tools/GetFile/" + visitHistoryBean.getImageId();

                GlideApp.with(this).load(imgUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);

                // The local variable above shadows the field, so this line is what makes later
                // image taps open the viewer.
                this.imgUrl = imgUrl;
            }
        }
    }

    @OnClick(R.id.submit)
    void onSubmit() {
        // Required fields are checked in order object, kind, target, result; the first empty one
        // shows a toast and stops. The memo is optional.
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

        // Without a location fix the report is sent with "0" coordinates and an empty address.
        String lat = "0";
        String lgt = "0";
        String address = "";
        if (location != null) {
            lat = String.valueOf(location.getLatitude());
            lgt = String.valueOf(location.getLongitude());
            address = location.getAddrStr();
        }

        // Longitude is passed before latitude here, matching the Api.addVisitLog parameter order.
        Api.addVisitLog(etObject.getText().toString(), etKind.getText().toString(),
                etTarget.getText().toString(), etResult.getText().toString(), etMemo.getText().toString(),
                fileId, lgt,lat, address, new ResultCallback(this) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();

                        // On success a toast is shown and the screen closes; failure handling is
                        // left to ResultCallback.
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

    }

    @OnClick(R.id.sign_img)
    void onImgClick() {
        // With no image, the photo dialog from BasePhotoActivity is shown over llRoot; otherwise
        // the single URL is opened at position 0.
        if (imgUrl == null)
            showImageDialog(llRoot);
        else {
            ArrayList<String> datas = new ArrayList<>();
            datas.add(imgUrl);

            Intent intent = new Intent(this, ScanPhotoActivity.class);
            intent.putStringArrayListExtra("urls",datas);
            intent.putExtra("position",0);
            startActivity(intent);
        }
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String localPath) {
        super.onUploadCompleted(result, fileBean, localPath);
        // After an upload, imgUrl points at the original local file path, while fileId holds the
        // server id used on submit.
        imgUrl = result.getImage().getOriginalPath();
        fileId = fileBean.getFileId();
        // The preview shows the compressed copy rather than the original file.
        imageView.setImageURI(Uri.fromFile(new File(result.getImage().getCompressPath())));
    }

    @OnClick(R.id.et_kind)
    void onKindMore() {
        // Tapping the kind field offers the visit_type array entries; picking one overwrites the
        // field text.
        showObjDialog(getResources().getStringArray(R.array.visit_type), etKind);
    }

    @OnClick(R.id.iv_obj_more)
    void onObjMore() {
    }

    private void showObjDialog(String[] objects, EditText editText) {
        // The Holo light dialog theme plus the transparent window background below controls how
        // the list dialog looks.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setItems(objects,
                (dialogInterface, i) -> {
                    editText.setText(objects[i]);
                });
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    @OnClick(R.id.location)
    void onLocation() {
        // Also bound to taps on the location text, so the user can retry; in history mode the
        // stored address is kept and nothing is requested.
        if (visitHistoryBean == null) {
            tvLocation.setText("定位中...");
            new MapUtil(this).startRequestLocation((loc) -> {

                location = loc;
                // The fix is stored even when its address is blank, but the text only changes for
                // a non-blank address, so the placeholder can remain while coordinates are still
                // submitted.
                if (location.getAddrStr() != null && location.getAddrStr().trim().length() > 0) {
                    tvLocation.setText(location.getAddrStr());
                }
            });
        }
    }
}
