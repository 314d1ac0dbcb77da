/*
 * Paged task list with pull-to-refresh, load-more and a choice of sort key. The "type" extra picks
 * the title and is sent with every request; idx holds the sort field and currentPage the page.
 * Refresh and a sort change both clear taskBeans, reset to page 1 and call bindData, while
 * load-more advances the page. Replies append to the shared taskBeans list that the adapter shows,
 * and listVersion discards replies for a list that has since been reset.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.adapter.TaskListAdapter;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends SwipeBackActivity {

    /**
     * This is the same list object the adapter holds, so it is changed in place and never
     * replaced.
     */
    List<TaskBean> taskBeans = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Raised by every first-page request; a reply to a request made for an earlier list is
     * dropped.
     */
    private int listVersion;
    /**
     * Values 0 and 1 set the title. Any other value keeps the layout's title but is still sent
     * with the request.
     */
    private int type = 0;
    /**
     * Sort field sent with each request; the radio group switches it between "CreateTime" and
     * "TaskPrice".
     */
    String idx = "CreateTime";

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.rg_sort)
    RadioGroup radioGroup;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TaskListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        ButterKnife.bind(this);
        adapter = new TaskListAdapter(this, taskBeans);
        recyclerView.setAdapter(adapter);
        type = getIntent().getIntExtra("type", 0);
        setListener();
        bindData();
    }

    private void bindData() {
        if (type == 0) {
            titleBar.setTitle("任务广场");
        } else if (type == 1) {
            titleBar.setTitle("招聘广场");
        }
        // Only first-page requests raise the version, and later pages reuse the current one.
        // Example: a page-2 request starts at version 3, then a refresh raises the version to 4,
        // so the page-2 reply (3 ≠ 4) is dropped.
        if (currentPage == 1)
            listVersion++;
        final int version = listVersion;
        Api.getTaskList(currentPage, idx, type, new ResultCallback<List<TaskBean>>(this) {
            @Override
            public void onSuccess(List<TaskBean> beans) {
                super.onSuccess(beans);
                if (version != listVersion)
                    return;
                refresh.setRefreshing(false);
                // A null or empty page ends paging with loadMoreEnd. A non-empty page is appended
                // and load-more is re-armed.
                if (beans != null && beans.size() > 0) {
                    taskBeans.addAll(beans);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }

    public void setListener() {
        refresh.setOnRefreshListener(() -> {
            taskBeans.clear();
            // The page must be reset to 1 before bindData so that bindData raises listVersion.
            currentPage = 1;
            adapter.notifyDataSetChanged();
            bindData();
        });
        adapter.setOnLoadMoreListener(() -> {
            // Advancing the page without raising the version lets this reply append to the current
            // list.
            currentPage++;
            bindData();
        }, recyclerView);
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (group.getCheckedRadioButtonId() == R.id.rg_sort_date)
                idx = "CreateTime";
            else
                idx = "TaskPrice";
            // As on refresh, the cleared list is shown at once, so no old row can be tapped.
            taskBeans.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            bindData();
        });
        adapter.setOnItemClickListener((BaseQuickAdapter quickAdapter, View itemView, int position) -> {
            Bundle bundle = new Bundle();
            // The position indexes taskBeans directly, which holds because the adapter displays
            // that same list.
            bundle.putString("taskId", taskBeans.get(position).getId());
            // The id goes under "taskId", the key TaskDetailActivity reads in onCreate.
            startActivity(TaskDetailActivity.class, bundle);
        });
    }

}
