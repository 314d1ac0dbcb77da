/*
 * Lists the report history entries of one task page by page and opens a chosen entry in the form
 * screen. onCreate registers for events, reads the task passed in the intent and requests the
 * first page. The adapter's load-more callback and the save-report event both go through bindData,
 * which appends each fetched page to the shared historyBeans list that the adapter displays.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.VisitHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportExamineActivity extends BaseActivity {

    RecyclerView recyclerView;

    /**
     * 1-based page number sent with each request; it goes up on load-more and goes back to 1 when
     * a report is saved.
     */
    int page = 1;
    VisitHistoryAdapter adapter;
    List<ReportHistoryBean> historyBeans = new ArrayList<>();

    TaskDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_examine);

        __bindViews();

        // The unregister in onDestroy balances this registration, including when the missing-task
        // branch below calls finish().
        EventBus.getDefault().register(this);

        detailBean = (TaskDetailBean) getIntent().getSerializableExtra("TaskDetailBean");
        if (detailBean == null) {
            finish();
            return;
        }

        bindListener();
        bindData();
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // A saved report makes the listed pages stale, so the list is emptied and reloaded from
        // page 1; clearing first keeps old rows from mixing with the new first page.
        if (event.getCode() == EventCode.EVENT_SAVE_REPORT) {
            page = 1;
            historyBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        }
    }


    private void bindListener() {
        adapter = new VisitHistoryAdapter(this, historyBeans);
        recyclerView.setAdapter(adapter);

        // Each load-more asks for the next page; e.g. after pages 1 and 2 have loaded, reaching
        // the end fetches page 3.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            bindData();
        }, recyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The click position indexes historyBeans directly, since the adapter was built on
            // that same list.
            ReportHistoryBean historyBean = historyBeans.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", historyBean.getFormId());
            bundle.putString("name", historyBean.getFormName());
            bundle.putString("taskId", historyBean.getUserTaskId());
            bundle.putSerializable("ReportHistoryBean", historyBean);
            startActivity(TaskFormDetailActivity.class, bundle);
        });
    }

    private void bindData() {
        if (AppInfo.userInfo == null) {
            return;
        }
        Api.getTaskReportFormList(page, detailBean.getTask().getId(), new ResultCallback<List<ReportHistoryBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<ReportHistoryBean> beans) {
                super.onSuccess(beans);
                // A null or empty page means there are no more entries, so load-more ends;
                // otherwise the rows are appended and load-more is re-armed.
                if (beans != null && beans.size() > 0) {
                    historyBeans.addAll(beans);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }

}
