package com.tordanix.crowdsourcing.ui.medical;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.ui.adapter.TaskListAdapter;
import com.tordanix.crowdsourcing.ui.task.TaskDetailActivity;
import com.tordanix.crowdsourcing.views.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainListFragment extends BaseFragment {
    private static WrapContentHeightViewPager mViewPagerView;

    private static final String ARG_TYPE = "type";
    private int mType;

    private TaskListAdapter adapter;
    RecyclerView recyclerView;
    private final List<TaskBean> taskBeans = new ArrayList<>();

    public MainListFragment() {
    }

    public static MainListFragment newInstance(int type, WrapContentHeightViewPager viewPagerView) {
        MainListFragment fragment = new MainListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        mViewPagerView = viewPagerView;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);
        __bindViews(view);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mViewPagerView.setViewForPosition(recyclerView, mType);
        adapter = new TaskListAdapter(getContext(), taskBeans);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, itemView, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("taskId", taskBeans.get(position).getId());
            startActivity(TaskDetailActivity.class, bundle);
        });
        bindData();
        return view;
    }

    private void __bindViews(View view) {
        recyclerView = view.findViewById(R.id.list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets go of the pager, so the closed screen is not kept alive.
        mViewPagerView = null;
    }


    private void bindData() {
        Api.getTaskList(1,"CreateTime",0,"","","Desc","医疗","",new ResultCallback<List<TaskBean>>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<TaskBean> data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                taskBeans.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }


}
