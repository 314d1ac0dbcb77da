/*
 * Shows the activity report history as a paged list, and tapping an entry opens it in
 * ReportActivitiesActivity. onCreate binds the views, builds the adapter over historyBeans with
 * its load-more and click listeners, then requests page 1. Each load-more request moves page
 * forward and asks for that page. Returned items are appended to historyBeans, the same list the
 * adapter was built over, so click positions index straight into it.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.ActivitiesHistoryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.ActivitiesHistoryAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动汇报
 */
public class ActivitiesHistoryActivity extends SwipeBackActivity {

    RecyclerView recyclerView;
    TitleBarView titleBarView;
    /**
     * Page number sent with each request; it starts at 1, is incremented before every load-more
     * fetch, and is never reset or decremented.
     */
    int page = 1;
    ActivitiesHistoryAdapter adapter;
    /**
     * Shared with the adapter, which was constructed over this same list, so appending here is
     * what adds rows.
     */
    List<ActivitiesHistoryBean> historyBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history);
        __bindViews();
        titleBarView.setTitle("活动历史");
        // bindListener must run before bindData, because the success callback calls
        // adapter.loadMoreComplete or loadMoreEnd.
        bindListener();
        bindData();
    }

    private void __bindViews() {

        recyclerView = findViewById(R.id.recyclerView);
        titleBarView = findViewById(R.id.title_bar);

    }

    private void bindListener() {
        adapter = new ActivitiesHistoryAdapter(historyBeans);
        recyclerView.setAdapter(adapter);
        // Each scroll to the end moves to the next page, e.g. from page 1 to 2, and then fetches
        // it.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            bindData();
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ActivitiesHistoryBean", historyBeans.get(position));
            startActivity(ReportActivitiesActivity.class, bundle);
        });
    }

    private void bindData() {
        // Without user info no request is sent, so the list stays empty and load-more is never
        // completed or ended.
        if (AppInfo.userInfo == null) return;
        Api.getActivityReportList(page, new ResultCallback<List<ActivitiesHistoryBean>>(ActivitiesHistoryActivity.this) {
            @Override
            public void onResponseString(String value) {
                super.onResponseString(value);
            }

            @Override
            public void onSuccess(List<ActivitiesHistoryBean> data) {
                super.onSuccess(data);
                // A null or empty page means there is no more data, so load-more is ended instead
                // of completed.
                if (null != data && data.size() > 0) {
                    historyBeans.addAll(data);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }


}
