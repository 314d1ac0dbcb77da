/*
 * Lists the user's work summaries page by page, appending each page to historyBeans as the user
 * scrolls. Tapping a row opens SummaryDetailActivity with that summary. The activity is registered
 * on the default EventBus from onCreate to onDestroy, and an EVENT_SAVE_REPORT_SUMMARY event,
 * posted after a summary is confirmed, resets it to page one and reloads. No request is sent while
 * AppInfo.userInfo is null.
 */
package com.tordanix.crowdsourcing.ui.summary;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.WorkSummaryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.WorkSummaryAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkSummaryActivity extends SwipeBackActivity {
    /**
     * Next page to fetch; load-more increments it and the save event sets it back to 1.
     */
    int page = 1;
    WorkSummaryAdapter adapter;
    /**
     * Backing list for the adapter and for item clicks, emptied only by the save event.
     */
    List<WorkSummaryBean> historyBeans = new ArrayList<>();
    RecyclerView recyclerView;
    TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history);
        __bindViews();
        // Registering here, paired with the unregister in onDestroy, keeps this screen subscribed
        // while it exists, including while SummaryDetailActivity is open on top.
        EventBus.getDefault().register(this);
        titleBarView.setTitle("工作小结");
        bindListener();
        bindData();
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBarView = findViewById(R.id.title_bar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can clear the list and update the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        switch (event.getCode()) {
            case EventCode.EVENT_SAVE_REPORT_SUMMARY:
                // The list is emptied and the adapter told before the fetch, so page one replaces
                // the old rows instead of being appended after them.
                page = 1;
                historyBeans.clear();
                adapter.notifyDataSetChanged();
                bindData();
                break;
        }
    }

    private void bindListener() {
        adapter = new WorkSummaryAdapter(this, historyBeans);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(() -> {
            page++;
            bindData();
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // SummaryDetailActivity reads this key and closes at once if it is missing.
            bundle.putSerializable("WorkSummaryBean", historyBeans.get(position));
            startActivity(SummaryDetailActivity.class, bundle);
        });
    }

    private void bindData() {
        // Without a logged-in user, no request is made.
        if (AppInfo.userInfo == null) return;
        Api.getWorkSummaryHistory(page, new ResultCallback<List<WorkSummaryBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<WorkSummaryBean> data) {
                super.onSuccess(data);
                // A non-empty page is appended and load-more re-armed; null or empty marks the
                // end, e.g. a second page with no rows stops further paging until the save event
                // resets it.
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
