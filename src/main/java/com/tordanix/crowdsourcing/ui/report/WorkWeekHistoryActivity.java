/*
 * Lists the user's weekly report history page by page, appending each fetched page to
 * historyBeans. The adapter, built over that list, calls back to fetch the next page when the user
 * scrolls to the end. Tapping a row opens WorkReportDetailActivity with that week's bean and
 * position 1. No request is sent while AppInfo.userInfo is null.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.WorkWeekHistoryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.WorkWeekHistoryAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkWeekHistoryActivity extends SwipeBackActivity {
    /**
     * Starts at 1 and only ever grows; this screen has no refresh that resets it.
     */
    int page = 1;
    WorkWeekHistoryAdapter adapter;
    /**
     * Backing list for the adapter and for item clicks; rows are only ever appended.
     */
    List<WorkWeekHistoryBean> historyBeans = new ArrayList<>();
    RecyclerView recyclerView;
    TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history);
        __bindViews();
        titleBarView.setTitle("周报历史");
        bindListener();
        bindData();
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBarView = findViewById(R.id.title_bar);
    }

    private void bindListener() {
        adapter = new WorkWeekHistoryAdapter(historyBeans);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(() -> {
            page++;
            bindData();
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("WorkWeekHistoryBean", historyBeans.get(position));
            // Position 1 goes with the week bean; WorkReportDetailActivity uses 0 when no position
            // is given.
            bundle.putInt("position", 1);
            startActivity(WorkReportDetailActivity.class, bundle);
        });
    }

    private void bindData() {
        // Without a logged-in user, no request is made and the list stays as it is.
        if (AppInfo.userInfo == null) return;
        // "GetWeeklyList" is the action name passed to the shared report endpoint, together with
        // the current page.
        Api.getWorkReport("GetWeeklyList", page, new ResultCallback<List<WorkWeekHistoryBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<WorkWeekHistoryBean> data) {
                super.onSuccess(data);
                // A non-empty page is appended and load-more re-armed; null or empty ends paging,
                // so page 5 returning nothing stops any further requests.
                if (data != null && data.size() > 0) {
                    historyBeans.addAll(data);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }
}
