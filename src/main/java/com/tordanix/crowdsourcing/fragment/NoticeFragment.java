/*
 * Shows notices in a paged list and opens a related screen when one is tapped. bindData asks
 * Api.getPushLog for the page in currentPage and appends the result to noticeBeans. A
 * pull-to-refresh or a push-arrival event resets currentPage to 1, clears the list and reloads.
 * Load-more asks for the next page. Tapping an unread notice marks it read on the server, and the
 * tap then navigates by the notice's type.
 */
package com.tordanix.crowdsourcing.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.activity.ContractActivity;
import com.tordanix.crowdsourcing.activity.TaskManageDetailActivity;
import com.tordanix.crowdsourcing.adapter.NoticeAdapter;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeFragment extends BaseFragment {

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter is given this list when it is built. Every path that changes the list calls one
     * of the adapter's notify methods afterwards.
     */
    List<NoticeBean> noticeBeans = new ArrayList<>();

    NoticeAdapter adapter;

    /**
     * Pages count from 1. For example, a refresh sets 1, a load-more makes it 2, and a failed
     * page-2 request steps it back to 1.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.bind(this, view);
        // Registered here but unregistered in onDestroy, so a view recreated without a destroy
        // finds it registered already.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        adapter = new NoticeAdapter(getContext(), noticeBeans);
        recyclerView.setAdapter(adapter);

        bindData();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread, so it can touch the adapter directly. It performs the same reset as
     * the pull-to-refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == EventCode.EVENT_PUSH_ARRIVED) {
            currentPage = 1;
            noticeBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        }
    }

    @Override
    public void setListener() {
        refresh.setOnRefreshListener(() -> {
            currentPage = 1;
            noticeBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        });

        adapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request; a failed request steps it back.
            currentPage++;
            bindData();
        }, recyclerView);


        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The row position is used directly as the index into noticeBeans.
            NoticeBean noticeBean = noticeBeans.get(position);
            if (!noticeBean.isIsRead()) {
                // The read flag and the row redraw wait for the server's success. The navigation
                // below runs at once, without waiting.
                Api.changeRead(noticeBean.getId(), new ResultCallback(getContext()) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        noticeBean.setIsRead(true);
                        adapter.notifyItemChanged(position);
                    }
                });
            }

            // Types 1 to 4 open the task detail screen with sourceId as "taskId". Type 6 opens a
            // web view of sourceId with the notice title. Type 8 opens the contract screen. Any
            // other type only gets the read update above.
            switch (noticeBean.getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", noticeBean.getSourceId());
                    startActivity(TaskManageDetailActivity.class, bundle);
                    break;
                case 6:
                    startWebView(noticeBean.getSourceId(), noticeBean.getTitle());
                    break;
                case 8:
                    startActivity(ContractActivity.class);
                    break;
            }

        });
    }

    /**
     * Always appends to the list, so callers that restart at page 1 must clear noticeBeans first.
     */
    private void bindData() {
        Api.getPushLog(currentPage, new ResultCallback<List<NoticeBean>>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<NoticeBean> data) {
                super.onSuccess(data);

                refresh.setRefreshing(false);
                // A null or empty page tells the adapter there is no more data, which stops
                // further load-more calls. A non-empty page is appended, and the adapter may then
                // trigger load-more again.
                if (data != null && data.size() > 0) {
                    noticeBeans.addAll(data);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // The failed page is asked for again on the next load-more.
                if (currentPage > 1)
                    currentPage--;
                adapter.loadMoreFail();
            }
        });
    }
}
