/*
 * Shows the user's daily work report records as a paged list that grows as the user scrolls. Each
 * page is fetched by bindData for the page number in currentPage, and its rows are appended to
 * recordBeanList, the list the adapter was built with. Pull-to-refresh and a successful return
 * from WorkAddActivity both reset to page one and empty the list before fetching again. The add
 * button and a row tap both open WorkAddActivity with request code 0; a row tap also passes the
 * tapped record.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.WorkRecordBean;
import com.tordanix.crowdsourcing.ui.adapter.WorkRecordAdapter;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：每日报告记录
 */
public class WorkRecordActivity extends SwipeBackActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout refresh;
    TextView tvCount;
    private WorkRecordAdapter adapter;
    /**
     * Page number for the next request: 1 on first load, refresh and reload, and incremented by
     * load-more, so the third scroll to the bottom asks for page 4.
     */
    private int currentPage = 1;
    /**
     * Final, so the instance handed to the adapter is only cleared and appended to, never
     * replaced.
     */
    private final List<WorkRecordBean> recordBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_record);

        __bindViews();
        __bindClicks();

        adapter = new WorkRecordAdapter(recordBeanList);
        recyclerView.setAdapter(adapter);

        // The first fetch runs with currentPage at 1 and an empty list.
        bindData();

        // Clearing before the request means the list is rebuilt from page one rather than appended
        // to stale rows; the adapter is told so no emptied row can be tapped.
        refresh.setOnRefreshListener(() -> {
            currentPage = 1;
            recordBeanList.clear();
            adapter.notifyDataSetChanged();
            bindData();
        });

        /** 加载更多 */
        adapter.setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        }, recyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(WorkRecordActivity.this, WorkAddActivity.class);
            // The position indexes recordBeanList directly, so it relies on the adapter's rows
            // matching that list one to one.
            intent.putExtra("WorkRecordBean", recordBeanList.get(position));
            startActivityForResult(intent, 0);
        });
    }

    private void __bindClicks() {
        findViewById(R.id.add).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onAddClick();
            }
        });
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.list);
        refresh = findViewById(R.id.refresh);
        tvCount = findViewById(R.id.tv_count);
    }

    private void bindData() {
        // Fetches page currentPage and appends the result, so the caller must set the page and
        // clear the list first when a fresh list is wanted.
        Api.getRecordWorkReportList(currentPage, new ResultCallback<List<WorkRecordBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<WorkRecordBean> data) {
                super.onSuccess(data);
                // The spinner is stopped on both success and failure so a refresh never stays
                // stuck spinning.
                refresh.setRefreshing(false);
                // A non-empty page is appended and load-more is re-armed; a null or empty page
                // marks the end, e.g. a request for page 3 that returns nothing stops further
                // load-more calls.
                if (data != null && data.size() > 0) {
                    recordBeanList.addAll(data);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                refresh.setRefreshing(false);
            }
        });
    }

    void onAddClick() {
        Intent intent = new Intent(this, WorkAddActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by both the add button and a row tap, so a RESULT_OK from either
        // path reloads from page one; any other result leaves the list as it is.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    currentPage = 1;
                    recordBeanList.clear();
                    adapter.notifyDataSetChanged();
                    bindData();
                }
                break;
        }
    }
}
