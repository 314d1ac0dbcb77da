/*
 * Shows one task the user has taken on, loaded by the "taskId" extra, as a five-step progress flow
 * (sign-up, check, finish, acceptance, payment), and offers actions that depend on the user's task
 * status. onCreate binds views and click handlers first, then bindData starts the request.
 * Handlers that need task data check detailBean, which stays null until the response arrives. The
 * status code in the response decides which flow steps turn yellow or red, and later which
 * confirmation dialog the operation button opens. Confirmed actions call the API, set RESULT_OK
 * and finish. A child screen started with request code 1 that returns RESULT_OK closes this screen
 * the same way.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.report.NumberRecordsActivity;
import com.tordanix.crowdsourcing.utils.MUtils;
import com.tordanix.crowdsourcing.utils.ScreenUtil;
import com.tordanix.crowdsourcing.utils.TimeUtils;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务管理-任务进度详情页面
 */
public class TaskManageDetailActivity extends SwipeBackActivity {
    /**
     * Null until getMyDetail succeeds. Task-info, operation and report clicks do nothing while it
     * is null.
     */
    TaskDetailBean detailBean;
    /**
     * User-task id from the intent. It is passed to the finish, remove and cancel APIs and sent as
     * "userTaskId". The task's own id comes from getTask().getTaskId() instead.
     */
    String taskId;
    TextView taskName;
    TextView price;
    TextView num;
    TextView area;
    TextView company;
    TextView publishDate;
    TextView status;
    TextView desc;
    TextView finishDate;
    TextView signDate;
    TextView endDate;
    TextView checkDate;
    TextView signTitle;
    TextView tvReport;
    LinearLayout llReport;
    RelativeLayout rlTaskInfo;
    Button operation;
    Button examine;
    ImageView imgStatus;
    ImageView signImg;
    TextView tvCheckTitle;//信用审核
    ImageView checkImg;
    TextView tvFinishTitle;//完成任务
    ImageView finishImg;
    TextView tvAcceptTitle;//任务验收
    TextView tvAcceptDate;
    ImageView acceptImg;
    TextView tvPayTitle;//酬金支付
    ImageView payImg;
    /**
     * Resolved in onCreate before any set*UI call can run. A value left at 0 is a fully
     * transparent ARGB color, so the text would vanish.
     */
    private int colorYellow = 0;//黄色
    private int colorRed = 0;//红色
    RelativeLayout llBottom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the window flags are in place before the layout is
        // inflated.
        setWindowTrans(this, true, true);
        setContentView(R.layout.activity_task_manage_detail);
        colorYellow = ContextCompat.getColor(this, R.color.color_theme_nav);
        colorRed = ContextCompat.getColor(this, R.color.red);
        // Views must be bound before padding, listeners and bindData touch the fields, or those
        // calls would hit null views.
        __bindViews();
        __bindClicks();
        int padding = MUtils.dip2px(this, 10);
        // Bottom padding is at least 10dp, raised to the virtual key bar height when that is
        // larger. For example, if 10dp is 30px and the key bar is 126px, the bottom padding is
        // 126px; with no key bar (0) it stays 30px.
        int keyBarHeight = new ScreenUtil(this).getVirtualKeyHeight();
        llBottom.setPadding(padding, padding, padding, Math.max(keyBarHeight, padding));
        bindListener();
        bindData();
    }

    /**
     * Each handler is a DebouncingOnClickListener, so its action runs through doClick. Both close
     * and t1 just finish the screen.
     */
    private void __bindClicks() {
        findViewById(R.id.examine).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onExamine();
            }
        });
        findViewById(R.id.contact_us).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                call();
            }
        });
        findViewById(R.id.ll_report).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                llReport();
            }
        });

        findViewById(R.id.close).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                close();
            }
        });

        findViewById(R.id.t1).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                close();
            }
        });
    }

    private void __bindViews() {
        taskName = findViewById(R.id.task_name);
        price = findViewById(R.id.price);
        num = findViewById(R.id.num);
        area = findViewById(R.id.area);
        company = findViewById(R.id.company);
        publishDate = findViewById(R.id.publish_date);
        status = findViewById(R.id.status);
        desc = findViewById(R.id.desc);
        finishDate = findViewById(R.id.finish_date);
        signDate = findViewById(R.id.sign_date);
        endDate = findViewById(R.id.end_date);
        checkDate = findViewById(R.id.check_date);
        signTitle = findViewById(R.id.sign_title);
        tvReport = findViewById(R.id.tv_report);
        llReport = findViewById(R.id.ll_report);
        rlTaskInfo = findViewById(R.id.task_info);
        operation = findViewById(R.id.operation);
        examine = findViewById(R.id.examine);
        imgStatus = findViewById(R.id.status_img);
        signImg = findViewById(R.id.sign_img);
        tvCheckTitle = findViewById(R.id.check_title);
        checkImg = findViewById(R.id.check_img);
        tvFinishTitle = findViewById(R.id.finish_title);
        finishImg = findViewById(R.id.finish_img);
        tvAcceptTitle = findViewById(R.id.accept_title);
        tvAcceptDate = findViewById(R.id.accept_date);
        acceptImg = findViewById(R.id.accept_img);
        tvPayTitle = findViewById(R.id.pay_title);
        payImg = findViewById(R.id.pay_img);
        llBottom = findViewById(R.id.bottom);
    }

    /**
     * With no "taskId" extra it returns at once. No request is made, the layout defaults stay on
     * screen and detailBean remains null, so the data-dependent handlers stay inert.
     */
    private void bindData() {
        taskId = getIntent().getStringExtra("taskId");
        if (taskId == null) return;
        Api.getMyDetail(taskId, new ResultCallback<TaskDetailBean>(this) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
            }

            @Override
            public void onSuccess(TaskDetailBean bean) {
                super.onSuccess(bean);
                // A null body leaves the page exactly as inflated.
                if (bean == null) return;
                detailBean = bean;
                TaskBean taskBean = detailBean.getTask();
                // Overwrites the task's id field with the user-task id. Navigation still reads
                // getTaskId for the task's own id.
                taskBean.setId(taskId);
                taskName.setText(taskBean.getName());
                price.setText(taskBean.getTaskPrice());
                num.setText(taskBean.getPeopleNum());
                area.setText(taskBean.getWorkAddress());
                company.setText(taskBean.getCreator());
                publishDate.setText(taskBean.getCreateTime());
                // Finish and end dates are only replaced when non-empty, so whatever the layout
                // shows stays otherwise. Sign and check times are always set.
                if (!TextUtils.isEmpty(taskBean.getFinishTime())) {
                    finishDate.setText(taskBean.getFinishTime());
                }
                signDate.setText(taskBean.getSignTime());
                if (!TextUtils.isEmpty(taskBean.getEndDate())) {
                    endDate.setText(taskBean.getEndDate());
                }
                checkDate.setText(taskBean.getCheckTime());
                //按钮逻辑
                examine.setVisibility(View.VISIBLE);
                // Each case marks every step the status has reached and sets the status texts. A
                // value outside the listed cases leaves the status texts, flow colors and
                // operation button as the layout defines them, while examine stays visible.
                switch (taskBean.getUserTaskStatus()) {
                    // Rejected at acceptance: the first three steps succeed and the acceptance
                    // step is painted red with a fixed explanation.
                    case -2://被拒绝
                        status.setText("已完成");
                        desc.setText(String.format("验收未通过：%s", taskBean.getRejectMemo()));
                        operation.setVisibility(View.GONE);
                        setSignUI();
                        setCheckUI();
                        setFinishUI();
                        tvAcceptDate.setText("任务汇报验收未通过，如有疑问请联系任务发包方");
                        tvAcceptTitle.setTextColor(colorRed);
                        tvAcceptDate.setTextColor(colorRed);
                        acceptImg.setImageResource(R.mipmap.icon_flow_rejected);
                        break;
                    // Only status 0 hides the examine button. The operation button keeps its
                    // layout label and visibility.
                    case 0:
                        status.setText("已报名");
                        desc.setText("等待企业审核");
                        setSignUI();
                        examine.setVisibility(View.GONE);
                        break;
                    case 1:
                        status.setText("已接单");
                        desc.setText("等待完成任务");
                        operation.setText("完成任务");
                        setSignUI();
                        setCheckUI();
                        break;
                    case 2://待验收
                        status.setText("已完成");
                        desc.setText("待验收");
                        operation.setVisibility(View.GONE);
                        setSignUI();
                        setCheckUI();
                        setFinishUI();
                        tvAcceptDate.setText("任务发包方审核中，请等待");
                        break;
                    // Rejected sign-up: the check step turns red, is retitled, and shows the sign
                    // time in place of a check time.
                    case 3:
                        status.setText("已拒绝");
                        desc.setText("");
                        operation.setVisibility(View.GONE);
                        setSignUI();
                        checkDate.setTextColor(colorRed);
                        tvCheckTitle.setTextColor(colorRed);
                        tvCheckTitle.setText("报名被拒绝");
                        checkImg.setImageResource(R.mipmap.icon_flow_rejected);
                        checkDate.setText(taskBean.getSignTime());
                        break;
                    case 4://已验收
                        status.setText("已完成");
                        desc.setText("已验收待支付");
                        operation.setVisibility(View.GONE);
                        setSignUI();
                        setCheckUI();
                        setFinishUI();
                        setAcceptUI();
                        break;
                    // Paid: all five steps are marked. The payment step has no date view, so only
                    // its title and icon change.
                    case 5:
                        status.setText("已支付");
                        desc.setText(taskBean.getPayedMemo());
                        operation.setVisibility(View.GONE);
                        setSignUI();
                        setCheckUI();
                        setFinishUI();
                        setAcceptUI();
                        tvPayTitle.setTextColor(colorYellow);
                        payImg.setImageResource(R.mipmap.icon_flow_success);
                        break;
                }

                // Tasks whose icon text is "工" use a different report label. llReport uses the
                // same test to choose its target screen.
                if ("工".equals(taskBean.getIconText())) {
                    tvReport.setText("记人数");
                }
            }
        });
    }

    /**
     * 报名成功
     */
    private void setSignUI() {
        signTitle.setTextColor(colorYellow);
        signDate.setTextColor(colorYellow);
        signImg.setImageResource(R.mipmap.icon_flow_success);
    }

    /**
     * 信用审核通过
     */
    private void setCheckUI() {
        checkDate.setTextColor(colorYellow);
        tvCheckTitle.setTextColor(colorYellow);
        checkImg.setImageResource(R.mipmap.icon_flow_success);
    }

    /**
     * 完成任务
     */
    private void setFinishUI() {
        finishDate.setTextColor(colorYellow);
        tvFinishTitle.setTextColor(colorYellow);
        finishImg.setImageResource(R.mipmap.icon_flow_success);
    }

    /**
     * 任务验收
     */
    private void setAcceptUI() {
        tvAcceptTitle.setTextColor(colorYellow);
        tvAcceptDate.setTextColor(colorYellow);
        acceptImg.setImageResource(R.mipmap.icon_flow_success);
        tvAcceptDate.setText("已审核通过");
    }

    /**
     * The task-info row opens TaskDetailActivity with the task's own id and "visible" set to true.
     */
    private void bindListener() {
        rlTaskInfo.setOnClickListener((v) -> {
            //跳转到任务详情的个人操作权限
            if (detailBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("taskId", detailBean.getTask().getTaskId());
                bundle.putBoolean("visible", true);
                startActivity(TaskDetailActivity.class, bundle);
            }
        });

        // Reads the status again at click time. 0 cancels the sign-up, 1 finishes the task, 2
        // removes it, and any other value does nothing.
        operation.setOnClickListener(v -> {
            if (detailBean == null) return;
            int status = detailBean.getTask().getUserTaskStatus();
            switch (status) {
                case 0:
                    cancelSign();
                    break;
                case 1:
                    finishTask();
                    break;
                case 2:
                    removeTask();
                    break;
            }
        });
    }

    /**
     * If the task has acceptance requirements (non-empty and not the literal text "null"),
     * confirming opens the report list with request code 1 instead. onActivityResult then closes
     * this page on RESULT_OK. Otherwise finishTask is called on the API directly.
     */
    private void finishTask() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("完成任务");
        builder.setMessage("确定完成任务吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(detailBean.getTask().getAcceptanceRequirements())
                        && !detailBean.getTask().getAcceptanceRequirements().equals("null")) {
                    Intent intent = new Intent(TaskManageDetailActivity.this, TaskReportListActivity.class);
                    intent.putExtra("TaskBean", detailBean.getTask());
                    intent.putExtra("taskId", detailBean.getTask().getTaskId());
                    intent.putExtra("userTaskId", taskId);
                    intent.putExtra("create", true);
                    startActivityForResult(intent, 1);
                    return;
                }
                Api.finishTask(taskId, new ResultCallback(TaskManageDetailActivity.this) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        setResult(RESULT_OK);
                        // Only this path posts the refresh event; cancel and remove just set the
                        // result.
                        EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_TASK, ""));
                        finish();
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Passes the detail as loaded, under the key "TaskDetailBean", to ReportExamineActivity.
     */
    void onExamine() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetailBean", detailBean);
        startActivity(ReportExamineActivity.class, bundle);
    }

    /**
     * 联系客服
     */
    void call() {
        // Requires a logged-in user; otherwise a toast is shown and nothing opens.
        if (AppInfo.userInfo == null) {
            Toast.makeText(this, "请先登录哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Appends the user id to the chat URL and opens it in the in-app web view.
        startWebView(String.format("%s%s", "http://www.chat-service.example/EChat/Customer?userId=",
                AppInfo.userInfo.getUserId()), "线上客服");
    }

    /**
     * 移除任务
     */
    private void removeTask() {
        // Confirmation dialog. The negative button has a null listener, so it only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("移除任务");
        builder.setMessage("确定移除任务吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On success, sets RESULT_OK and finishes so the opener can react. Failures leave
                // the screen open.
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
     * 取消报名
     */
    private void cancelSign() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("取消报名");
        builder.setMessage("确定取消报名吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the user-task id, like the other action APIs.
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
     * 提交任务汇报
     */
    void llReport() {
        // 详情尚未加载完成
        if (detailBean == null) return;
        Intent intent;
        // "工" tasks record numbers in NumberRecordsActivity with request code 1. Its RESULT_OK
        // closes this page.
        if ("工".equals(detailBean.getTask().getIconText())) {
            intent = new Intent(this, NumberRecordsActivity.class);
            intent.putExtra("TaskBean", detailBean.getTask());
            startActivityForResult(intent, 1);
        } else {
            // A deadline is only checked when present. It is parsed with the pattern yyyy-MM-dd
            // HH:mm:ss.
            if (detailBean.getTask().getDeadLineTime() != null) {
                Date deadLineDate = TimeUtils.strToDate(detailBean.getTask().getDeadLineTime(), "yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                // Reporting is blocked once the deadline has been reached. A deadline at 10:00:00
                // checked at 10:00:00 gives 0 and is already refused.
                if ((deadLineDate.getTime() - currentDate.getTime()) <= 0) {
                    Toast.makeText(this, "当前任务汇报已截止，不可进行任务汇报", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            intent = new Intent(this, TaskReportListActivity.class);
            intent.putExtra("TaskBean", detailBean.getTask());
            intent.putExtra("taskId", detailBean.getTask().getTaskId());
            intent.putExtra("userTaskId", taskId);
            intent.putExtra("create", true);
            // Started without a result, so returning from here does not close this page. This
            // differs from the finishTask path, which sends the same extras.
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by the report list opened from finishTask and by
        // NumberRecordsActivity. An OK result from either is passed on and closes this page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    void close() {
        finish();
    }

}
