/*
 * Lists, page by page, the reports already submitted for the form passed as a FormBean extra,
 * titled with the form's name. The activity listens on the default EventBus; an EVENT_SAVE_REPORT
 * message resets to page 1, clears the rows and reloads. Tapping a row opens FormDetailActivity
 * with both the form and the chosen report. Without a FormBean extra, onCreate stops before the
 * adapter is created or any request is made.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.FormBean;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.VisitHistoryAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportHistoryActivity extends SwipeBackActivity {
    RecyclerView recyclerView;
    TitleBarView titleBarView;

    VisitHistoryAdapter adapter;
    /**
     * Starts at 1. Load-more increments it, and a save event resets it.
     */
    int page = 1;
    List<ReportHistoryBean> historyBeans = new ArrayList<>();

    private FormBean formBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history);
        __bindViews();
        // Registering before the FormBean check means the unregister in onDestroy matches a
        // registration on every path.
        EventBus.getDefault().register(this);
        formBean = (FormBean) getIntent().getSerializableExtra("FormBean");
        // With no form there is nothing to title or query, so the list and listeners are left
        // unset.
        if (formBean == null) return;
        titleBarView.setTitle(String.format("%s历史", formBean.getName()));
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
     * MAIN delivery keeps the list reset and adapter call on the UI thread, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == EventCode.EVENT_SAVE_REPORT) {
            page = 1;
            historyBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        }
    }

    private void bindListener() {
        // The adapter is built here over historyBeans, after formBean is known, so rows added
        // later by bindData reach it through the shared list.
        adapter = new VisitHistoryAdapter(this, historyBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            page += 1;
            bindData();
        }, recyclerView);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("FormBean", formBean);
            // The position indexes historyBeans directly, which is the list the adapter shows.
            bundle.putSerializable("ReportHistoryBean", historyBeans.get(position));
            startActivity(FormDetailActivity.class, bundle);
        });
    }

    /**
     * Skips the request while AppInfo.userInfo is null. Otherwise it fetches the current page for
     * the form's id. A non-empty result is appended, followed by loadMoreComplete; a null or empty
     * result calls loadMoreEnd.
     */
    private void bindData() {
        if (AppInfo.userInfo == null) return;
        Api.getReportHistory(page, formBean.getId(), new ResultCallback<List<ReportHistoryBean>>(this) {
            @Override
            public void onResponseString(String origin) {
                // Only delegates to the base callback.
                super.onResponseString(origin);
            }

            @Override
            public void onSuccess(List<ReportHistoryBean> data) {
                super.onSuccess(data);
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
