/*
 * Shows one task's details, fetched by the id from the intent, and lets the user mark it a
 * favourite, share it and sign up for it. onCreate binds views and click handlers, then bindData
 * requests the detail; its success callback fills the text views, the info list and the checkbox
 * and sets the accept button. detailBean holds the loaded task and is shared by sharing, the
 * button label and the sign-up callback, each of which checks that it has loaded before use. A
 * sign-up reply marks the task signed locally and offers to open task management.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;
import com.tordanix.crowdsourcing.ui.adapter.TaskInfoAdapter;
import com.tordanix.crowdsourcing.ui.dialog.TaskShareDialog;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivity extends SwipeBackActivity {

    TextView title;
    TextView type;
    TextView price;
    TextView company;
    TextView process;
    Button accept;
    RecyclerView recyclerView;
    CheckBox cbCollect;

    /**
     * Id read from the intent and used for every request here: detail, favourite add or remove,
     * and sign-up.
     */
    String taskId;

    TaskDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);

        __bindViews();

        __bindClicks();


        taskId = getIntent().getStringExtra("taskId");

        bindData();

        setListener();
    }

    private void __bindClicks() {
        findViewById(R.id.tv_share).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onShare();
            }
        });
        cbCollect.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // only react to changes made by the user
            if (!cbCollect.isPressed()) {
                return;
            }
            // The checkbox's new state picks the request: checked adds the task to favourites,
            // unchecked removes it.
            if (cbCollect.isChecked()) {
                Api.addFavoriteTask(taskId, new ResultCallback(this) {
                    @Override
                    public void onResponseString(String response) {
                        super.onResponseString(response);
                    }
                });
            } else {
                Api.removeFavoriteTask(taskId, new ResultCallback(this) {
                    @Override
                    public void onResponseString(String response) {
                        super.onResponseString(response);
                    }
                });
            }
        });
    }

    private void __bindViews() {
        title = findViewById(R.id.title);
        type = findViewById(R.id.type);
        price = findViewById(R.id.price);
        company = findViewById(R.id.company);
        process = findViewById(R.id.process);
        accept = findViewById(R.id.accept);
        recyclerView = findViewById(R.id.recyclerView);
        cbCollect = findViewById(R.id.cb_collect);
    }


    private void bindData() {
        Api.getTaskDetail(taskId, new ResultCallback<TaskDetailBean>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(TaskDetailBean bean) {
                super.onSuccess(bean);
                detailBean = bean;
                if (detailBean == null || detailBean.getTask() == null) {
                    return;
                }
                // Copies the requested id into the fetched task so it travels with detailBean.
                detailBean.getTask().setTaskId(taskId);
                type.setText(detailBean.getTask().getIconText());
                title.setText(detailBean.getTask().getName());
                price.setText(detailBean.getTask().getTaskPrice());
                company.setText(detailBean.getTask().getCreator());
                // Setting the state from the server fires the change listener, but its isPressed
                // check keeps this from sending a favourite request.
                cbCollect.setChecked(detailBean.getTask().isFavorite());
                // Passing the boolean extra "visible" as true hides the accept button; its label
                // is still set below.
                if (getIntent().getBooleanExtra("visible", false)) {
                    accept.setVisibility(View.GONE);
                }
                process.setText(detailBean.getTask().getSignStr());

                recyclerView.setAdapter(new TaskInfoAdapter(detailBean.getInfo()));
                // Runs after the fields are filled because it reads the signed flag and
                // first-level category of the task just loaded.
                changeAcceptStatus();
            }
        });
    }

    void onShare() {
        if (detailBean != null) {
            TaskShareDialog.showDialog(this, detailBean);
        }
    }

    private void changeAcceptStatus() {
        if (detailBean == null) {
            return;
        }
        // The label is prefix plus name: the name is "应聘" when the first-level category is "招聘"
        // and "报名" otherwise, and a signed task switches the prefix to "已" and disables the button
        // in grey; e.g. an unsigned recruitment task reads "我要应聘" and a signed one "已应聘".
        String prefix = "我要";
        String name = detailBean.getTask().getFirstLevel().equals("招聘") ? "应聘" : "报名";
        if (detailBean.getTask().isSigned()) {
            accept.setBackgroundColor(ContextCompat.getColor(this, R.color.color_999));
            accept.setEnabled(false);
            prefix = "已";
        } else {
            accept.setEnabled(true);
        }
        accept.setText(String.format("%s%s", prefix, name));
    }

    private void setListener() {
        accept.setOnClickListener(view -> {
            Api.signUp(taskId, new ResultCallback(this) {
                @Override
                public void onResponseString(String response) {
                    super.onResponseString(response);
                }

                @Override
                public void onSuccessString(String data, String message, int status) {
                    super.onSuccessString(data, message, status);
                    // isTake stays false when the reply has no data or its JSON has no boolean
                    // "isTake", because getBoolean then throws and the catch leaves the default.
                    boolean isTake = false;
                    try {
                        if (data != null) {
                            JSONObject jsonObject = new JSONObject(data);
                            isTake = jsonObject.getBoolean("isTake");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final boolean fIsTake = isTake;
                    // The signed flag is set locally rather than reloaded, so the button changes
                    // at once, once the detail has loaded.
                    if (detailBean != null)
                        detailBean.getTask().setSigned(true);
                    // Re-renders the button from the updated flag; it returns at once if the
                    // detail never loaded.
                    changeAcceptStatus();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("跳转提示");
                    builder.setMessage("系统将收到您的申请，是否立即前往『任务管理』查看进度详情？");
                    builder.setPositiveButton("确定", (dialogInterface, i) -> {
                        Bundle bundle = new Bundle();
                        // The task management screen opens at index 0 when the reply's isTake is
                        // true and at 1 otherwise.
                        bundle.putInt("index", fIsTake ? 0 : 1);
                        startActivity(TaskManageActivity.class, bundle);
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });
        });
    }

}
