/*
 * Shows a paged list of number records for the task passed in the intent, plus a running total.
 * bindData fetches the page held in currentPage for that task's id and appends the rows to
 * recordBeanList, which the adapter was built over. Load-more moves to the next page.
 * Pull-to-refresh, and a RESULT_OK return from NumberAddActivity, reset to page 1 and clear the
 * list before fetching again. A row tap (with its record) and the add button (without one) both
 * open NumberAddActivity with request code 0.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.Activity;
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
import com.tordanix.crowdsourcing.bean.NumberRecordBean;
import com.tordanix.crowdsourcing.bean.NumberRecordListBean;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.ui.adapter.NumberRecordAdapter;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class NumberRecordsActivity extends SwipeBackActivity {
    RecyclerView recyclerView;
    SwipeRefreshLayout refresh;
    TextView tvCount;
    private NumberRecordAdapter adapter;
    private TaskBean taskBean;
    /**
     * Starts at 1. Load-more raises it by one; refresh and a successful return from the add screen
     * set it back to 1.
     */
    private int currentPage = 1;

    /**
     * The same instance is handed to the adapter, so rows are changed here and the adapter is then
     * notified.
     */
    private final List<NumberRecordBean> recordBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_records);
        __bindViews();
        __bindClicks();
        // This must be read before bindData, which calls taskBean.getTaskId(), so the intent is
        // expected to carry a TaskBean extra.
        taskBean = (TaskBean) getIntent().getSerializableExtra("TaskBean");
        adapter = new NumberRecordAdapter(recordBeanList);
        recyclerView.setAdapter(adapter);
        bindData();
        refresh.setOnRefreshListener(() -> {
            // Page and list are reset together; keeping the old rows would append page 1 after
            // them, and the adapter is told so no emptied row can be tapped.
            currentPage = 1;
            recordBeanList.clear();
            adapter.notifyDataSetChanged();
            bindData();
        });
        // Each trigger requests the next page (2, 3, …), and its rows are appended after those
        // already loaded.
        adapter.setOnLoadMoreListener(() -> {
            currentPage += 1;
            bindData();
        }, recyclerView);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Intent intent = new Intent(NumberRecordsActivity.this, NumberAddActivity.class);
            // The position indexes recordBeanList directly, which lines up with the adapter's rows
            // because both use the same list.
            intent.putExtra("NumberRecordBean", recordBeanList.get(position));
            intent.putExtra("TaskBean", getIntent().getSerializableExtra("TaskBean"));
            // Request code 0 is the one onActivityResult checks before reloading.
            startActivityForResult(intent, 0);
        });
    }

    private void __bindClicks() {
        findViewById(R.id.add).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onAddClick();
            }
        });
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.list);
        refresh = findViewById(R.id.refresh);
        tvCount = findViewById(R.id.tv_count);
    }

    /**
     * Requests page currentPage for the task. On success it stops the refresh spinner and updates
     * the total. A non-empty page is appended and followed by loadMoreComplete; an empty page
     * calls loadMoreEnd instead.
     */
    private void bindData() {
        Api.getRecordNumberReportList(currentPage, taskBean.getTaskId(), new ResultCallback<NumberRecordListBean>(this) {
            @Override
            public void onResponseString(String origin) {
                // Only delegates to the base callback.
                super.onResponseString(origin);
            }

            @Override
            public void onSuccess(NumberRecordListBean data) {
                super.onSuccess(data);
                refresh.setRefreshing(false);
                if (data != null) {
                    // The total comes from the server's getNumber(), not from the count of rows
                    // loaded so far.
                    tvCount.setText(String.format("累计添加：%s人", data.getNumber()));
                    if (data.getList().size() > 0) {
                        recordBeanList.addAll(data.getList());
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                // Runs even when data is null, so a list cleared before the request is redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the add screen with only the task, so no existing record is passed.
     */
    void onAddClick() {
        Intent intent = new Intent(this, NumberAddActivity.class);
        intent.putExtra("TaskBean", getIntent().getSerializableExtra("TaskBean"));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit both use request code 0; any other result, such as a cancel, leaves the
        // list as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            currentPage = 1;
            recordBeanList.clear();
            bindData();
        }
    }
}
