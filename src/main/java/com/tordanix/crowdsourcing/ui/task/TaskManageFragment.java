/*
 * Shows a paged list of the user's tasks in one of three states, chosen by the "type" argument,
 * with swipe-to-refresh and load-more. bindData asks for page currentPage and appends the reply to
 * taskBeans, the list the adapter also holds. refreshData goes back to page 1, empties the list
 * and then fetches again. A row's child button runs cancelSign, finishTask or removeTask according
 * to mType; each asks for confirmation in a dialog, then calls the API, reloads on success and
 * posts EVENT_REFRESH_TASK. Screens started with request code 1 trigger a reload when they return
 * RESULT_OK.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.ui.adapter.TaskManageAdapter;
import com.tordanix.crowdsourcing.ui.report.NumberRecordsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务管理
 */
public class TaskManageFragment extends BaseFragment {
    //状态 0我报名的 1待完成 2已完成
    private static final String ARG_TYPE = "type";
    /**
     * Bundle key for the flag that is passed to getMyTaskList as its third argument; onCreate
     * reads it with false as the default.
     */
    private static final String ARG_CROWD = "crowd";
    /**
     * Sent to the server, handed to the adapter and switched on in the child-click listener; a
     * value other than 0, 1 or 2 makes the child button do nothing.
     */
    private int mType;
    private boolean isCrowdPush;
    RecyclerView recyclerView;
    SwipeRefreshLayout refresh;
    private TaskManageAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<TaskBean> taskBeans = new ArrayList<>();
    /**
     * 1-based page of the latest request; the value 1 means the list is starting over.
     */
    private int currentPage = 1;
    /**
     * Raised by every first-page request; a reply to a request made for an earlier list is
     * dropped.
     */
    private int listVersion;

    /**
     * The values go into a Bundle so the framework can rebuild the fragment with the same type and
     * flag.
     */
    public static TaskManageFragment newInstance(int type,boolean isCrowdPush) {
        TaskManageFragment fragment = new TaskManageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_CROWD, isCrowdPush);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mType stays 0 and isCrowdPush stays false.
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE, 0);
            isCrowdPush=getArguments().getBoolean(ARG_CROWD,false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_manage, container, false);
        __bindViews(view);
        // The adapter must exist before setListener and bindData run, because both use it.
        adapter = new TaskManageAdapter(getContext(), taskBeans,mType);
        recyclerView.setAdapter(adapter);
        setListener();
        bindData();
        return view;
    }

    private void __bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refresh = view.findViewById(R.id.refresh);
    }

    private void bindData() {
        // Only page 1 starts a new list, so load-more pages keep the version and their replies
        // still count. Example: page 3 is loading under version 2 when the user refreshes; the
        // version becomes 3, and the late page-3 reply is ignored instead of being added to the
        // fresh list.
        if (currentPage == 1)
            listVersion++;
        final int version = listVersion;
        Api.getMyTaskList(currentPage,  mType ,isCrowdPush, new ResultCallback<List<TaskBean>>(getContext()) {
            @Override
            public void onResponseString(String s) {
                super.onResponseString(s);
            }

            @Override
            public void onSuccess(List<TaskBean> tasks) {
                super.onSuccess(tasks);
                if (version != listVersion)
                    return;
                refresh.setRefreshing(false);
                // A null or empty page tells the adapter that no pages remain; currentPage is not
                // moved back in this case.
                if (tasks != null && tasks.size() > 0) {
                    taskBeans.addAll(tasks);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                if (version != listVersion)
                    return;
                // The spinner stops and the failed page is asked for again on the next load-more.
                refresh.setRefreshing(false);
                // Page 1 stays at 1 because there is no page 0 to step back to.
                if (currentPage > 1)
                    currentPage--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void setListener() {
        // A swipe clears the list and reloads it from page 1.
        refresh.setOnRefreshListener(this::refreshData);
        adapter.setOnLoadMoreListener(() -> {
            // The page counter moves forward before the fetch; a failed request steps it back.
            currentPage++;
            bindData();
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), TaskManageDetailActivity.class);
            // position indexes taskBeans directly, which works because the adapter was built on
            // the same list.
            intent.putExtra("taskId",taskBeans.get(position).getId());
            // Request code 1 matches the check in onActivityResult, so a RESULT_OK return reloads
            // the list.
            startActivityForResult(intent,1);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (mType) {
                case 0://取消报名
                    cancelSign(taskBeans.get(position));
                    break;
                case 1://完成
                    finishTask(taskBeans.get(position));
                    break;
                case 2://移除
                    removeTask(taskBeans.get(position));
                    break;
            }
        });
    }

    //完成任务
    private void finishTask(TaskBean taskBean) {
        // After confirmation there are three paths: the report screen if the task has acceptance
        // requirements, NumberRecordsActivity for tasks whose icon text is "工", and otherwise a
        // direct finish call.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("完成任务");
        builder.setMessage("确定完成任务吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 根据验收需求
                if (!TextUtils.isEmpty(taskBean.getAcceptanceRequirements())&&!taskBean.getAcceptanceRequirements().equals("null")) {
                    // Requirements that are null, empty or the literal text "null" skip this
                    // branch; otherwise TaskReportActivity opens in create mode with the bean and
                    // its id.
                    Intent intent = new Intent(getContext(), TaskReportActivity.class);
                    intent.putExtra("TaskBean", taskBean);
                    intent.putExtra("create",true);
                    intent.putExtra("taskId",taskBean.getId());
                    startActivityForResult(intent,1);
                } else {
                    // The return stops the direct finish call below from running for these tasks
                    // as well.
                    if("工".equals(taskBean.getIconText())){
                        Intent intent = new Intent(getContext(), NumberRecordsActivity.class);
                        intent.putExtra("TaskBean", taskBean);
                        startActivityForResult(intent,1);
                        return;
                    }

                    // 直接完成任务
                    Api.finishTask(taskBean.getId(), new ResultCallback(getContext()) {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // The event lets other subscribers refresh; refreshData then rebuilds
                            // this list from page 1.
                            EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_TASK, ""));
                            refreshData();
                        }
                    });
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    //移除任务
    private void removeTask(TaskBean taskBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("移除任务");
        builder.setMessage("确定移除任务吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On success the list reloads and EVENT_REFRESH_TASK is posted; on failure nothing
                // here changes.
                Api.removeTask(taskBean.getId(), new ResultCallback(getContext()) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        refreshData();
                        EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_TASK, ""));
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    //取消报名
    private void cancelSign(TaskBean taskBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("取消报名");
        builder.setMessage("确定取消报名吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same flow as removeTask, but calls the cancel-sign endpoint.
                Api.cancelSign(taskBean.getId(), new ResultCallback(getContext()) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        refreshData();
                        EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_TASK, ""));
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * The list is emptied and notified before the fetch so the view clears at once, and setting
     * currentPage to 1 makes bindData raise listVersion, so any replies still in flight are
     * dropped.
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
        // A cancelled return, or any other request code, leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }
}
