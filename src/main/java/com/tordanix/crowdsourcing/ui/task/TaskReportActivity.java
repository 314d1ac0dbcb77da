/*
 * Collects a completion report for a task, as text, photos or both, according to the
 * comma-separated acceptance requirements in the bean. When the user task status is 2, it instead
 * shows the report already submitted, read-only. Photos live in images, a list the ImageAddAdapter
 * also holds; an empty ImageBean at the end serves as the add slot. onUploadCompleted fills that
 * slot and, while there are fewer than five entries, adds a new slot. finishTaskClick checks the
 * required parts, joins the file ids and calls mobileSign; on success it posts EVENT_REFRESH_TASK
 * and closes the screen.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoActivity;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.bean.ImageBean;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.TasKReportBean;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.ui.adapter.ImageAddAdapter;
import com.tordanix.crowdsourcing.ui.dialog.ClickImgDialog;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;

/**
 * 任务完成上报
 */
public class TaskReportActivity extends BasePhotoActivity {
    EditText reason;
    RecyclerView recyclerView;
    TitleBarView titleBar;
    ImageAddAdapter addAdapter;
    /**
     * Only written in onUploadCompleted and holds the latest upload's id; the submission reads its
     * ids from images instead.
     */
    String fileId = "";
    Button finish;
    RelativeLayout rlImg;
    LinearLayout llRoot;
    TaskBean taskBean;
    boolean isCreate = false;
    String taskId;
    List<ImageBean> images = new ArrayList<>();
    boolean isSign = false;
    /**
     * Set in bindData from the acceptance requirements; these flags decide which inputs are shown
     * and which are required on submit.
     */
    boolean isText = false;
    boolean isPhoto = false;
    boolean isTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_task_report);
        __bindViews();
        __bindClicks();
        addAdapter = new ImageAddAdapter(this, images);
        recyclerView.setAdapter(addAdapter);
        // bindData uses this bean without a null check, so callers must pass "TaskBean".
        taskBean = (TaskBean) getIntent().getSerializableExtra("TaskBean");
        isCreate = getIntent().getBooleanExtra("create", false);
        // This id, not the bean's, is the one sent to mobileSign.
        taskId = getIntent().getStringExtra("taskId");
        isTask = getIntent().getBooleanExtra("isTask", false);
        bindData();
    }

    private void __bindClicks() {
        findViewById(R.id.finish).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finishTaskClick();
            }
        });

    }

    private void __bindViews() {
        llRoot =  findViewById(R.id.ll_root);
        reason =  findViewById(R.id.reason);
        titleBar =  findViewById(R.id.title_bar);
        finish =  findViewById(R.id.finish);
        recyclerView =  findViewById(R.id.list);
        rlImg =  findViewById(R.id.rl_img);
    }

    private void bindData() {
        // Null requirements leave both flags false and hide both inputs. The parts are matched
        // exactly with no trimming: "文字报告,照片" sets both flags, while "文字报告, 照片" sets only isText
        // because of the leading space.
        if (taskBean.getAcceptanceRequirements() != null) {
            //根据需求判断所需要的上报内容
            String[] split = taskBean.getAcceptanceRequirements().split(",");
            for (String s : split) {
                if (s.equals("文字报告")) {
                    isText = true;
                }
                if (s.equals("照片")) {
                    isPhoto = true;
                }

            }
        }
        if (!isText) {
            reason.setVisibility(View.GONE);
        }

        if (!isPhoto) {
            rlImg.setVisibility(View.GONE);
        }
        // Status 2 shows the submitted report: the text box is disabled, the submit button is
        // hidden and images come from getTaskReport, which is read without a null check.
        if(taskBean.getUserTaskStatus() == 2){
            TasKReportBean taskReport = taskBean.getTaskReport();
            reason.setEnabled(false);
            finish.setVisibility(View.GONE);
            if (taskReport.getImageList()!=null&&!taskReport.getImageList().isEmpty()) {
                for (TasKReportBean.ImageListBean image : taskReport.getImageList()) {
                    ImageBean imageBean = new ImageBean();
                    // Each image URL is the api_base_url string followed by "Tools/GetFile/" and
                    // the image id.
                    imageBean.setUrl(getString(R.string.api_base_url) + "Tools/GetFile/" + image.getId());
                    images.add(imageBean);
                }
                addAdapter.notifyDataSetChanged();
            }else{
                // A submitted report with no images hides the image area.
                rlImg.setVisibility(View.GONE);
            }
        }else {
            // In editable mode the list starts with a single empty add slot.
            images.add(new ImageBean());
            addAdapter.notifyDataSetChanged();
        }

        addAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImageBean imageBean = images.get(position);
            // The empty slot opens the picker only when the report is editable; a filled image
            // opens the view/delete dialog; the empty slot in read-only mode does nothing.
            if (imageBean.isEmpty()&&taskBean.getUserTaskStatus() != 2) {
                showImageDialog(llRoot);
            } else if (!imageBean.isEmpty()) {
                clickImg(imageBean);
            }
        });
    }

    private void clickImg(ImageBean imageBean) {
        ClickImgDialog.showDialog(this, new ClickImgDialog.IClickImg() {
            @Override
            public void onViewClick() {
                // The viewer gets a one-element URL list, so the position is 0.
                ArrayList<String> images = new ArrayList<>();
                images.add(imageBean.getImage());
                Intent intent = new Intent(TaskReportActivity.this, ScanPhotoActivity.class);
                intent.putStringArrayListExtra("urls", images);
                intent.putExtra("position", 0);
                startActivity(intent);
            }

            @Override
            public void onDeleteClick() {
                // Images of a submitted report cannot be removed; a toast explains this.
                if(taskBean.getUserTaskStatus() == 2){
                    Toast.makeText(TaskReportActivity.this,"提交后图片不能删除",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removal is by object identity, so the trailing empty slot stays in place; five
                // images have none, so one comes back.
                images.remove(imageBean);
                // Example: in [A, B, empty], deleting A leaves [B, empty]; the last entry is
                // already empty, so no slot is added.
                if (!images.get(images.size() - 1).isEmpty()) {
                    images.add(new ImageBean());
                }
                addAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String path) {
        super.onUploadCompleted(result, fileBean, path);
        // The upload fills the trailing add slot in place, keeping its position in the list.
        ImageBean imageBean = images.get(images.size() - 1);
        imageBean.setFilePath(path);
        this.fileId = fileBean.getFileId();
        imageBean.setFileId(fileBean.getFileId());
        imageBean.setUrl(fileBean.getFileUrl());
        // Caps the list at five photos. Filling the slot as the fourth entry adds a new slot,
        // giving five entries; filling it as the fifth leaves the size at 5, so no slot is added.
        if (images.size() < 5) {
            images.add(new ImageBean());
        }
        addAdapter.notifyDataSetChanged();

    }

    //任务完成上报
    void finishTaskClick() {
        // The ids are joined as "id1,id2,"; the trailing comma is then removed.
        StringBuilder fileIds = new StringBuilder();
        // The empty add slot, if any, has no file id and is skipped.
        for (int i = 0; i < images.size(); i++) {
            ImageBean imageBean = images.get(i);
            if (imageBean.getFileId() != null) {
                fileIds.append(imageBean.getFileId());
                fileIds.append(",");
            }
        }
        if (fileIds.length() > 0) {
            fileIds.deleteCharAt(fileIds.length() - 1);
        }
        // Photos are required only when isPhoto is set, and text only when isText is set.
        if (isPhoto && fileIds.length() == 0) {
            Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isText && reason.getText().length() == 0) {
            Toast.makeText(this, "请填写文字", Toast.LENGTH_SHORT).show();
            return;
        }
            // The text box content is sent even when text is not required, in which case it may be
            // empty.
            Api.mobileSign(taskId, "", "", "", reason.getText().toString(), fileIds.toString(), new ResultCallback(this) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_TASK, ""));
                    finish();
                }
            });

    }
}
