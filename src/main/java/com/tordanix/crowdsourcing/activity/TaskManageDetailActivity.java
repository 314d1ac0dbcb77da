/*
 * Detail screen for one of the user's own tasks, opened with a "taskId" intent extra. On create it
 * binds views, attaches click listeners, then fetches the task through Api.getMyDetail and fills
 * the fields. The loaded TaskDetailBean is shared state that the click handlers check or read. The
 * single operation button's meaning depends on the user's task status: it opens a confirm dialog
 * that cancels the sign-up, finishes the task or removes it, and each successful call sets
 * RESULT_OK and closes the screen. Finishing a task that needs a work report goes through
 * TaskReportActivity instead, and its OK result is passed back the same way.
 */
package com.tordanix.crowdsourcing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;

public class TaskManageDetailActivity extends BaseActivity {

    @BindView(R.id.task_name)
    TextView taskName;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.publish_date)
    TextView publishDate;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.finish_date)
    TextView finishDate;
    @BindView(R.id.sign_date)
    TextView signDate;
    @BindView(R.id.end_date)
    TextView endDate;
    @BindView(R.id.check_date)
    TextView checkDate;
    @BindView(R.id.sign_title)
    TextView signTitle;
    @BindView(R.id.status_img)
    ImageView imgStatus;
    /**
     * Read from the intent in bindData and used as the id for every Api call and every extra
     * passed on.
     */
    String taskId;
    /**
     * Null until the detail request succeeds, and handlers that need it return early while it is
     * null.
     */
    TaskDetailBean detailBean;
    @BindView(R.id.task_info)
    RelativeLayout rlTaskInfo;
    @BindView(R.id.operation)
    Button operation;
    @BindView(R.id.ll_report)
    LinearLayout llReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isNoStatusBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manage_detail);
        // Binding must follow setContentView, and bindListener must follow binding, because it
        // sets listeners on the bound fields.
        ButterKnife.bind(this);
        bindListener();
        bindData();

    }

    private void bindData() {
        taskId = getIntent().getStringExtra("taskId");
        // Without a task id nothing is requested and the views keep their layout defaults.
        if (taskId == null) return;
        Api.getMyDetail(taskId, new ResultCallback<TaskDetailBean>(this) {

            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(TaskDetailBean bean) {
                super.onSuccess(bean);
                if (bean == null) return;
                detailBean = bean;
                // The report entry is hidden when the task has no report. It can also be hidden
                // further down, and nothing here shows it again.
                if(detailBean.getTask().getTaskReport()==null){
                    llReport.setVisibility(View.GONE);
                }

                TaskBean taskBean = detailBean.getTask();
                taskName.setText(taskBean.getName());
                price.setText(taskBean.getTaskPrice());
                num.setText(taskBean.getPeopleNum());
                area.setText(taskBean.getWorkAddress());
                company.setText(taskBean.getCreator());
                publishDate.setText(taskBean.getCreateTime());
                type.setText(taskBean.getIconText());

                finishDate.setText(taskBean.getFinishTime());
                signDate.setText(taskBean.getSignTime());
                endDate.setText(taskBean.getEndDate());
                checkDate.setText(taskBean.getCheckTime());
                // Status codes: 0 signed up and awaiting company review with no button, 1 accepted
                // and 3 dispatched with the button reading finish task, and 2 completed with no
                // button. Any other code leaves these views as the layout set them.
                switch (taskBean.getUserTaskStatus()) {
                    case 0:
                        status.setText("已报名");
                        desc.setText("等待企业审核");
                        operation.setVisibility(View.GONE);
                        break;
                    case 1:
                        status.setText("已接单");
                        desc.setText("等待完成任务");
                        operation.setText("完成任务");
                        break;
                    case 2:
                        status.setText("已完成");
                        desc.setText("");
                        operation.setVisibility(View.GONE);
                        break;
                    case 3:
                        status.setText("已派单");
                        desc.setText("等待完成任务");
                        operation.setText("完成任务");
                        // A dispatched task relabels the sign time row as the dispatch time.
                        signTitle.setText("派单时间");
                        break;
                }
                // The report entry is also hidden when the acceptance requirements are null, empty
                // or the literal text "null".
                if (taskBean.getAcceptanceRequirements() ==null || taskBean.getAcceptanceRequirements().equals("") || taskBean.getAcceptanceRequirements().equals("null")){
                    llReport.setVisibility(View.GONE);
                }

            }
        });
    }


    private void bindListener() {
        // Opens the general task detail page for the same task with a "visible" flag set to true.
        // Clicks that come before the detail loads are ignored.
        rlTaskInfo.setOnClickListener(view -> {
           if(detailBean !=null){
               Bundle bundle = new Bundle();
               bundle.putString("taskId", detailBean.getTask().getTaskId());
               bundle.putBoolean("visible", true);
               startActivity(TaskDetailActivity.class, bundle);
           }
        });
        operation.setOnClickListener(view -> {
            if (detailBean == null) return;
            // The status is read again at click time; a dispatched task (3) is finished like an
            // accepted one, and other codes do nothing here.
            switch (detailBean.getTask().getUserTaskStatus()) {
                case 0:
                    //取消报名
                    cancelSign();
                    break;
                case 1:
                case 3:
                    //完成任务
                    finishTask();
                    break;
                case 2:
                    //移除任务
                    removeTask();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Asks for confirmation before finishing. If the task requires a work report, the report
     * screen is started with request code 1 and its result is handled in onActivityResult;
     * otherwise Api.finishTask is called directly.
     */
    private void finishTask() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("完成任务");
        builder.setMessage("确定完成任务吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (detailBean.getTask().isReportWork()) {
                    Intent intent = new Intent(TaskManageDetailActivity.this, TaskReportActivity.class);
                    // The task bean is passed under its class's simple name as the extra key, the
                    // same key llReport uses.
                    intent.putExtra(TaskBean.class.getSimpleName(), detailBean.getTask());
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("create", true);
                    startActivityForResult(intent, 1);
                } else {
                    Api.finishTask(taskId, new ResultCallback(TaskManageDetailActivity.this) {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // Sets RESULT_OK for whoever started this screen, then closes it.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Wired to the contact_us view by the view binding. It starts an ACTION_CALL intent for a
     * fixed number, which places the call directly rather than opening the dialer.
     */
    @OnClick(R.id.contact_us)
    void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "055500000000"));
        this.startActivity(intent);
    }

    /**
     * Nothing happens unless the positive button is pressed. On success the screen returns
     * RESULT_OK and finishes, as in cancelSign.
     */
    private void removeTask() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("移除任务");
        builder.setMessage("确定移除任务吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Api.removeTask(taskId, new ResultCallback(TaskManageDetailActivity.this) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Confirms, then cancels the user's sign-up for the task through Api.cancelSign.
     */
    private void cancelSign() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("取消报名");
        builder.setMessage("确定取消报名吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Api.cancelSign(taskId, new ResultCallback(TaskManageDetailActivity.this) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Both the close view and t1 end the screen without setting a result.
     */
    @OnClick({R.id.close, R.id.t1})
    void close() {
        finish();
    }
    @OnClick(R.id.ll_report)
    void llReport() {
        if (detailBean == null) return;
        Intent intent = new Intent(this, TaskReportActivity.class);
        intent.putExtra(TaskBean.class.getSimpleName(), detailBean.getTask());
        intent.putExtra("taskId", taskId);
        intent.putExtra("create", true);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the report screen started from finishTask. An OK result from it is
        // passed on, and this screen closes just as it does after a direct finish.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
