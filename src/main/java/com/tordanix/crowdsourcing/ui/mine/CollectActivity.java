/*
 * Lists the user's favorited tasks page by page and opens a task's detail screen on tap. onCreate
 * binds the list, attaches an adapter over the shared taskBeans list, registers the listeners and
 * then requests page 1. Each response appends to taskBeans and tells the adapter whether more may
 * follow; the load-more listener advances currentPage before it calls bindData again.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.ui.adapter.TaskListAdapter;
import com.tordanix.crowdsourcing.ui.task.TaskDetailActivity;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends SwipeBackActivity {
    RecyclerView recyclerView;

    List<TaskBean> taskBeans = new ArrayList<>();
    TaskListAdapter adapter;
    /**
     * Pages start at 1, and a failure never moves this below 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        __bindViews();

        adapter = new TaskListAdapter(this, taskBeans);
        recyclerView.setAdapter(adapter);

        setListener();

        bindData();
    }

    private void __bindViews()
    {
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void bindData()
    {
        Api.getFavoriteTaskList(currentPage, new ResultCallback<List<TaskBean>>(CollectActivity.this){
            @Override
            public void onSuccess(List<TaskBean> taskBeanList) {
                super.onSuccess(taskBeanList);
                // A null or empty page ends loading, so the adapter stops asking for more;
                // otherwise the items are appended in the order they arrive.
                if(taskBeanList != null && taskBeanList.size() > 0) {
                    taskBeans.addAll(taskBeanList);
                    adapter.loadMoreComplete();
                }else{
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // The failed page is asked for again on the next load-more.
                if (currentPage > 1)
                    currentPage--;
                adapter.loadMoreFail();
            }
        });
    }
    public void setListener() {
        adapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request; a failed request steps it back.
            currentPage ++;
            bindData();
        }, recyclerView);

        //item点击事件
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Bundle bundle = new Bundle();
            // The position indexes taskBeans, the same list the adapter was built on.
            bundle.putString("taskId", taskBeans.get(position).getId());
            startActivity(TaskDetailActivity.class, bundle);
        });
    }
}
