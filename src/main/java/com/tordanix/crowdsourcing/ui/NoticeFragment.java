/*
 * Shows a paged list of notices fetched from the server, held in one list that the adapter shares.
 * Pull-to-refresh and an EVENT_PUSH_ARRIVED event both reset to page 1, clear the list and fetch
 * again. Load-more advances the page and appends to the list. All three of these paths go through
 * bindData. Tapping an item marks it read on the server if it is unread, then routes by its type
 * to a task screen, a web view or the contract screen.
 */
package com.tordanix.crowdsourcing.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.NoticeBean;
import com.tordanix.crowdsourcing.ui.adapter.NoticeAdapter;
import com.tordanix.crowdsourcing.ui.mine.ContractActivity;
import com.tordanix.crowdsourcing.ui.task.TaskManageActivity;
import com.tordanix.crowdsourcing.ui.task.TaskManageDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeFragment extends BaseFragment {
    /**
     * The adapter holds this same list instance. Changing it and then calling a notify method is
     * what updates the screen, and final keeps that shared reference fixed.
     */
    private final List<NoticeBean> noticeBeans = new ArrayList<>();
    /**
     * Pages count from 1. The page is reset to 1 whenever the list is cleared and incremented only
     * by load-more.
     */
    private int currentPage = 1;

    private NoticeAdapter adapter;


    RecyclerView recyclerView;
    SwipeRefreshLayout refresh;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View           view           = inflater.inflate(R.layout.fragment_notice, container, false);
        __bindViews(view);
        // Registration happens here, but unregistration happens in onDestroy, not onDestroyView, so
        // a recreated view finds the instance registered already.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The adapter must exist before setListener runs, because setListener attaches load-more
        // and click listeners to it.
        adapter = new NoticeAdapter(getContext(),noticeBeans);
        recyclerView.setAdapter(adapter);
        setListener();
        bindData();
        return view;
    }

    private void __bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refresh = view.findViewById(R.id.refresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread whatever thread posted the event, so the adapter
     * can be touched directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        switch (event.getCode()) {
            case EventCode.EVENT_PUSH_ARRIVED:
                // This is the same reset as pull-to-refresh. Clearing before the fetch keeps page
                // 1 from being appended after old rows.
                currentPage = 1;
                noticeBeans.clear();
                adapter.notifyDataSetChanged();
                bindData();
                break;
            default:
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
            // For example, after pages 1 and 2 have loaded, this makes currentPage 3 and the next
            // result is appended.
            currentPage = currentPage + 1;
            bindData();
        }, recyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // This relies on adapter positions matching indexes in noticeBeans.
            NoticeBean noticeBean = noticeBeans.get(position);
            if (!noticeBean.isIsRead()){
                // Marking as read runs asynchronously and does not hold up the navigation below.
                // The local flag, the row redraw and the unread-count event happen only after the
                // server reports success.
                Api.changeRead(noticeBean.getId(), new ResultCallback<Object>(getContext()) {

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        noticeBean.setIsRead(true);
                        adapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_MAIN_UNREAD_NOTICE_COUNT, ""));
                    }
                });
            }
            Bundle bundle;
            // Types 1 to 4 all open the task detail for sourceId. Type 5 opens task management
            // with index 1. Type 6 opens sourceId in a web view titled with the notice title. Type
            // 8 opens contracts. Any other type, such as 7, only gets the read marking.
            switch (noticeBean.getType()){
                //任务详情
                case 1:
                case 2:
                case 3:
                case 4:
                    bundle = new Bundle();
                    bundle.putString("taskId",noticeBean.getSourceId());
                    startActivity(TaskManageDetailActivity.class,bundle);
                    break;
                case 5:
                    bundle = new Bundle();
                    bundle.putInt("index",1);
                    startActivity(TaskManageActivity.class,bundle);
                    break;
                case 6:
                    startWebView(noticeBean.getSourceId(),noticeBean.getTitle());
                    break;
                case 8://合同
                    startActivity(ContractActivity.class);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Requests currentPage and appends whatever comes back, so callers must clear the list first
     * when they want a fresh start. The refresh spinner is stopped on both success and failure.
     */
    private void bindData() {
        Api.getPushLog(currentPage, new ResultCallback<List<NoticeBean>>(getContext()) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess(List<NoticeBean> data) {
                super.onSuccess(data);
                refresh.setRefreshing(false);
                // A non-empty page is appended and reported with loadMoreComplete. A null or empty
                // page goes to loadMoreEnd instead.
                if (data!=null&&data.size()>0){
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
                // Failure only stops the spinner and leaves the list as it was.
                refresh.setRefreshing(false);
            }
        });
    }
}
