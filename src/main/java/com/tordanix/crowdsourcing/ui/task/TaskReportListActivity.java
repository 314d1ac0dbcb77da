/*
 * Lists the forms of one task (the "taskId" extra) in a single request, without paging. Tapping a
 * form opens TaskFormDetailActivity with the form's id and name, and passes the "userTaskId" extra
 * on as "taskId".
 */
package com.tordanix.crowdsourcing.ui.task;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.TaskReportListBean;
import com.tordanix.crowdsourcing.ui.adapter.TaskReportAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的表单列表
 */
public class TaskReportListActivity extends BaseActivity {

    RecyclerView recyclerView;
    private String taskId;
    private TaskReportAdapter reportAdapter;
    /**
     * The adapter holds this same list, so it is filled in place and then notified.
     */
    private List<TaskReportListBean> reportListBeans = new ArrayList<>();//填报列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_report_list);
        __bindViews();
        taskId = getIntent().getStringExtra("taskId");
        reportAdapter = new TaskReportAdapter(reportListBeans);
        recyclerView.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener((adapter, view, position) -> {
            TaskReportListBean bean = reportListBeans.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putString("name", bean.getName());
            // The detail screen's "taskId" is the user task id from this intent, not the task id
            // used to load the list.
            bundle.putString("taskId", getIntent().getStringExtra("userTaskId"));
            startActivity(TaskFormDetailActivity.class, bundle);
        });
        // Runs once, from onCreate, so appending the reply fills the empty list.
        bindData();
    }

    private void __bindViews() {
        recyclerView =  findViewById(R.id.list);
    }

    private void bindData() {
        Api.getTaskReportList(taskId, new ResultCallback<List<TaskReportListBean>>(this) {
            @Override
            public void onResponseString(String s) {
                super.onResponseString(s);
            }

            @Override
            public void onSuccess(List<TaskReportListBean> taskReportListBeans) {
                super.onSuccess(taskReportListBeans);
                // A null reply leaves the list empty and the view unchanged.
                if (taskReportListBeans != null) {
                    reportListBeans.addAll(taskReportListBeans);
                    reportAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
