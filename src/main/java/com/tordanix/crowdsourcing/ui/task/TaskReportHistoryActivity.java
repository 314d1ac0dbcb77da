/*
 * Shows a paged history of submissions for one form (the "id" extra) within a task (the "taskId"
 * extra), titled with the "name" extra followed by "历史". The activity listens on EventBus from
 * onCreate until onDestroy; an EVENT_SAVE_REPORT event resets to page 1, clears the list and
 * reloads. Load-more raises page and appends the next reply, and tapping an entry opens
 * TaskFormDetailActivity with that entry's form and user task ids.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.VisitHistoryAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填报历史
 */
public class TaskReportHistoryActivity extends SwipeBackActivity {

    RecyclerView recyclerView;
    /**
     * 1-based page number; it is reset to 1 when a save event arrives.
     */
    int page = 1;
    VisitHistoryAdapter adapter;
    TitleBarView titleBarView;
    List<ReportHistoryBean> historyBeans = new ArrayList<>();//填报历史
    private String reportId;//填报id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history);
        __bindViews();
        EventBus.getDefault().register(this);
        reportId = getIntent().getStringExtra("id");
        // Example: a name of "日报" gives the title "日报历史".
        titleBarView.setTitle(String.format("%s历史", getIntent().getStringExtra("name")));
        bindListener();
        bindData();
    }

    private void __bindViews() {
        recyclerView =  findViewById(R.id.recyclerView);
        titleBarView =  findViewById(R.id.title_bar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // Other event codes are ignored.
        if (event.getCode() == EventCode.EVENT_SAVE_REPORT) {
            page = 1;
            historyBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        }
    }

    private void bindListener() {
        // The adapter is created here, so bindListener must run before bindData, whose callback
        // uses it.
        adapter = new VisitHistoryAdapter(this, historyBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            page++;
            bindData();
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ReportHistoryBean bean = historyBeans.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ReportHistoryBean", bean);
            bundle.putString("id", bean.getFormId());
            bundle.putString("name", bean.getFormName());
            bundle.putString("taskId",bean.getUserTaskId());
            startActivity(TaskFormDetailActivity.class, bundle);
        });

    }

    private void bindData() {
        // With no user info, nothing is requested and the list stays as it is.
        if (AppInfo.userInfo == null) {
            return;
        }
        // The task id is read from the intent on each call instead of being kept in a field.
        Api.getTaskReportHistory(page, reportId, getIntent().getStringExtra("taskId"), new ResultCallback<List<ReportHistoryBean>>(this) {
            @Override
            public void onResponseString(String s) {
                super.onResponseString(s);
            }

            @Override
            public void onSuccess(List<ReportHistoryBean> reportHistoryBeans) {
                super.onSuccess(reportHistoryBeans);
                // A null or empty page ends load-more; otherwise the rows are appended and
                // load-more is marked complete.
                if (reportHistoryBeans != null && reportHistoryBeans.size() > 0) {
                    historyBeans.addAll(reportHistoryBeans);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }
}
