/*
 * Lists monthly report history one page at a time and opens a tapped entry in
 * WorkReportDetailActivity. onCreate sets the layout, binds the views, builds the adapter in
 * bindListener, and then calls bindData for page 1. The adapter must exist first because every
 * callback reports to it. Each load-more raises page and calls bindData again, which appends the
 * results to historyBeans or ends the list on an empty page.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.adapter.WorkMonthHistoryAdapter;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.WorkMonthHistoryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkMonthHistoryActivity extends SwipeBackActivity {

    /**
     * Page sent with the next request; it starts at 1 and is never lowered below 1.
     */
    int page = 1;
    WorkMonthHistoryAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<WorkMonthHistoryBean> historyBeans = new ArrayList<>();

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_work_history);
        // Must follow setContentView, because the views are looked up in that layout.
        ButterKnife.bind(this);
        titleBarView.setTitle("月报历史");
        bindListener();
        bindData();
    }

    private void bindListener() {
        adapter = new WorkMonthHistoryAdapter(historyBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request; a failed request steps it back.
            page++;
            bindData();
        }, recyclerView);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Bundle bundle = new Bundle();
            // Relies on adapter positions matching indexes in historyBeans.
            bundle.putSerializable(WorkMonthHistoryBean.class.getSimpleName(), historyBeans.get(position));
            // WorkReportDetailActivity passes this value on to ReportWorkFragment; the day and
            // week screens send 0 and 1.
            bundle.putInt("position",2);
            startActivity(WorkReportDetailActivity.class,bundle);
        });
    }

    private void bindData() {
        if (AppInfo.userInfo == null) return;
        Api.getWorkReport("GetMonthlyList", page, new ResultCallback<List<WorkMonthHistoryBean>>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(List<WorkMonthHistoryBean> data) {
                super.onSuccess(data);
                if (data!=null&&data.size()>0){
                    historyBeans.addAll(data);
                    adapter.loadMoreComplete();
                }else {
                    // Null or empty data ends the list.
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Example: if page 3 fails, page returns to 2 and the next load-more asks for 3
                // again; a failed first page leaves page at 1.
                super.onFailure(msg);
                // The failed page is asked for again on the next load-more.
                if (page > 1)
                    page--;
                adapter.loadMoreFail();
            }
        });
    }
}
