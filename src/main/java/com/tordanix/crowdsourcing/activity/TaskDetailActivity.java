/*
 * Shows one task, fetched by the "taskId" extra, and lets the user sign up for it. bindData loads
 * the detail into detailBean and fills the labels and the info list. changeAcceptStatus derives
 * the button's label, background and enabled state from detailBean. The click listener sends the
 * sign-up; on success it marks the loaded task signed and reruns changeAcceptStatus. detailBean is
 * the shared state, and it is null until the load succeeds.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.adapter.TaskInfoAdapter;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;

public class TaskDetailActivity extends AppCompatActivity {

    /**
     * Read once in onCreate. A missing extra leaves it null, and null is then passed to both
     * requests.
     */
    String taskId;
    TaskDetailBean detailBean;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.process)
    TextView process;
    @BindView(R.id.accept)
    Button accept;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        taskId = getIntent().getStringExtra("taskId");
        bindData();
        setListener();
    }

    private void bindData() {
        Api.getTaskDetail(taskId, new ResultCallback<TaskDetailBean>(this) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess(TaskDetailBean bean) {
                super.onSuccess(bean);
                detailBean = bean;
                if (detailBean != null) {
                    type.setText(detailBean.getTask().getIconText());
                    title.setText(detailBean.getTask().getName());
                    price.setText(detailBean.getTask().getTaskPrice());
                    company.setText(detailBean.getTask().getCreator());
                    // A true "visible" extra hides the accept button entirely, though the rest of
                    // the screen is still filled.
                    if (getIntent().getBooleanExtra("visible", false)) {
                        accept.setVisibility(View.GONE);
                    }
                    process.setText( detailBean.getTask().getSignStr());
                    recyclerView.setAdapter(new TaskInfoAdapter(detailBean.getInfo()));
                    // The button label depends on the loaded task, so it is set only here, after
                    // the details arrive.
                    changeAcceptStatus();
                }
            }
        });
    }

    final void changeAcceptStatus() {
        // Before the details load there is nothing to base the label on, so the button keeps its
        // layout text.
        if (detailBean == null) return;
        String prefix = "我要";
        String suffix = "报名";
        // Example: an unsigned task whose first level is not the recruitment value reads "我要" +
        // "报名". A match swaps the suffix to "应聘", and a signed task swaps the prefix to "已".
        if (detailBean.getTask().getFirstLevel().equals("招聘"))
            suffix = "应聘";
        if (detailBean.getTask().isSigned()) {
            prefix = "已";
            accept.setBackgroundResource(R.drawable.shape_corner_gray2);
            // Disabling blocks a repeat sign-up once one is recorded. Nothing in this method
            // re-enables the button.
            accept.setEnabled(false);
        }
        accept.setText(String.format("%s%s", prefix, suffix));
    }

    private void setListener() {
        // The button is live before details load; a tap then leaves detailBean null, and onSuccess
        // only marks it signed once it has loaded.
        accept.setOnClickListener((view) -> {
            Api.signUp(taskId, new ResultCallback(this) {
                @Override
                public void onResponseString(String result) {
                    super.onResponseString(result);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    if (detailBean != null)
                        detailBean.getTask().setSigned(true);
                    // This runs even when detailBean is null, in which case it returns at once and
                    // the button stays unchanged.
                    changeAcceptStatus();
                    Toast.makeText(mContext, "报名成功，等待审核", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }
}
