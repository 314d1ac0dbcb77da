/*
 * Lists the user's activity reports in a RecyclerView one page at a time, and opens a report
 * screen when a row is tapped. onCreate binds the views, then bindListener builds the adapter over
 * the shared historyBeans list before bindData requests page 1. Each load-more event increments
 * page and calls bindData again. Each successful response is appended to historyBeans, the list
 * the adapter was built with. A null or empty page tells the adapter that paging has ended.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.adapter.ActivitiesHistoryAdapter;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.ActivitiesHistoryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.report.ReportActivitiesActivity;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/** 活动历史*/
public class ActivitiesHistoryActivity extends SwipeBackActivity {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.title_bar) TitleBarView titleBarView;

    ActivitiesHistoryAdapter adapter;
    /**
     * One-based page number sent with each request; it is incremented before every load-more fetch
     * and never decremented or reset.
     */
    int page = 1;
    List<ActivitiesHistoryBean> historyBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history);
        ButterKnife.bind(this);
        titleBarView.setTitle("活动历史");
        // Order matters: the adapter must exist before bindData's callback calls loadMoreComplete
        // or loadMoreEnd on it.
        bindListener();
        bindData();
    }

    private void bindListener() {
        adapter = new ActivitiesHistoryAdapter(historyBeans);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(() -> {
            page++;
            bindData();
        },recyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The tapped bean is passed under its class's simple name as the key, so the report
            // screen must read it with that same key; position indexes straight into historyBeans.
            bundle.putSerializable(ActivitiesHistoryBean.class.getSimpleName(),historyBeans.get(position));
            startActivity(ReportActivitiesActivity.class,bundle);
        });
    }

    private void bindData() {
        // Without a logged-in user no request is sent and the list stays as it is.
        if (AppInfo.userInfo == null)return;
        Api.getActivityReportList(page, new ResultCallback<List<ActivitiesHistoryBean>>(this) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(List<ActivitiesHistoryBean> data) {
                super.onSuccess(data);
                // A non-empty page, such as 10 items for page 2, is appended and load-more is
                // marked complete. A null or empty page calls loadMoreEnd instead.
                if (data != null && data.size() > 0){
                    historyBeans.addAll(data);
                    adapter.loadMoreComplete();
                }else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }
}
