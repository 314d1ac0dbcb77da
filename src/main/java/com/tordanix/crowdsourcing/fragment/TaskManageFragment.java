/*
 * Shows one type of the user's tasks as a paged list with pull-to-refresh and load-more. Pages
 * come from Api.getMyTaskList and are appended to taskBeans, a list the adapter shares, so rows
 * change in place. A refresh, a successful row action or an OK result from a started screen goes
 * back to page 1 and reloads. The row's child button runs one of three confirmed actions, chosen
 * by the type argument. listVersion lets a first-page reload make late replies from the earlier
 * list count for nothing.
 */
package com.tordanix.crowdsourcing.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.activity.TaskManageDetailActivity;
import com.tordanix.crowdsourcing.activity.TaskReportActivity;
import com.tordanix.crowdsourcing.adapter.TaskManageAdapter;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class TaskManageFragment extends BaseFragment{
    private static final String ARG_TYPE = "type";
    private int mType;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    List<TaskBean> taskBeans = new ArrayList<>();
    TaskManageAdapter adapter;
    private int currentPage = 1;
    /**
     * Raised by every first-page request; a reply to a request made for an earlier list is
     * dropped.
     */
    private int listVersion;

    /**
     * The type travels in the arguments bundle, so onCreate can read it back even when the system
     * recreates the fragment.
     */
    public static TaskManageFragment newInstance(int type) {
        TaskManageFragment fragment = new TaskManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE,type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mType stays 0, so the fragment acts as the type-0 list and its row
        // button cancels the sign-up.
        if(getArguments()!=null)
            mType = getArguments().getInt(ARG_TYPE,0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_manage,container,false);
        ButterKnife.bind(this, view);
        // The adapter is given the same list instance, so taskBeans must be changed in place and
        // never replaced by another list.
        adapter = new TaskManageAdapter(getContext(),taskBeans,mType);
        recyclerView.setAdapter(adapter);
        setListener();
        // Runs after binding and listeners are in place, with currentPage still 1, so this first
        // load raises listVersion.
        bindData();
        return view;
    }

    private void bindData() {
        if (currentPage == 1)
            listVersion++;
        // Load-more pages do not raise the version, so they share the version of the page 1 they
        // follow. Example: page 2 is requested under version 3, then the user refreshes and the
        // version becomes 4. The page 2 reply then sees 3 != 4 and returns before its rows can be
        // appended to the new list.
        final int version = listVersion;
        Api.getMyTaskList(currentPage, mType, new ResultCallback<List<TaskBean>>(getContext()){
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<TaskBean> list) {
                super.onSuccess(list);
                if (version != listVersion)
                    return;
                refresh.setRefreshing(false);
                // A null or empty page ends load-more. A non-empty page only marks this load as
                // complete, so scrolling can ask for the next page.
                if(list!=null&&list.size()>0){
                    taskBeans.addAll(list);
                    adapter.loadMoreComplete();
                }
                else
                    adapter.loadMoreEnd();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                if (version != listVersion)
                    return;
                // The spinner stops and the failed page is asked for again on the next load-more.
                refresh.setRefreshing(false);
                // Page 1 is never lowered, which keeps currentPage at 1 or more.
                if (currentPage > 1)
                    currentPage--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void setListener() {
        refresh.setOnRefreshListener(this::refreshData);
        adapter.setOnLoadMoreListener(()->{
                // The page number is raised before the request and lowered again if the call
                // fails.
                currentPage++;
                bindData();
        },recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), TaskManageDetailActivity.class);
            // The click position is used directly as an index into taskBeans to find the task id.
            intent.putExtra("taskId",taskBeans.get(position).getId());
            startActivityForResult(intent,1);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Types 0, 1 and 2 map to cancel sign-up, finish and remove. Any other type makes the
            // button do nothing.
            switch (mType){
                case 0:
                    cancelSign(taskBeans.get(position));
                    break;
                case 1:
                    finishTask(taskBeans.get(position));
                    break;
                case 2:
                    removeTask(taskBeans.get(position));
                    break;
            }
        });
    }

    private void finishTask(TaskBean taskBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("完成任务");
        builder.setMessage("确定完成任务吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A task that needs a work report does not call the finish API here. It opens the
                // report screen in create mode, and that screen's OK result comes back through
                // onActivityResult with request code 1.
                if(taskBean.isReportWork()){
                    Intent intent = new Intent(getContext(), TaskReportActivity.class);
                    intent.putExtra(TaskBean.class.getSimpleName(),taskBean);
                    intent.putExtra("create",true);
                    startActivityForResult(intent,1);
                }else {
                    Api.finishTask(taskBean.getId(), new ResultCallback(getContext()){
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // On success the list reloads from page 1, so it shows the task's new
                            // state.
                            refreshData();
                        }
                    });
                }
            }
        });
        // The null listener means the cancel button only closes the dialog.
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    private void removeTask(TaskBean taskBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("移除任务");
        builder.setMessage("确定移除任务吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Api.removeTask(taskBean.getId(),new ResultCallback(getContext()){
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        refreshData();
                    }
                });
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    private void cancelSign(TaskBean taskBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("取消报名");
        builder.setMessage("确定取消报名吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Api.cancelSign(taskBean.getId(),new ResultCallback(getContext()){
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        refreshData();
                    }
                });
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    /**
     * The list is emptied and the adapter notified before the request, so old rows disappear at
     * once. bindData then raises listVersion because the page is 1.
     */
    private void refreshData() {
        currentPage = 1;
        taskBeans.clear();
        adapter.notifyDataSetChanged();
        bindData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen and the report screen both use request code 1, and only RESULT_OK
        // triggers a reload.
        if(requestCode == 1&&resultCode==Activity.RESULT_OK){
            refreshData();
        }
    }
}
