/*
 * Builds the home screen: a banner carousel, a three-task preview, an article list and shortcut
 * tiles that open other screens. Views are looked up first, then the adapters are created around
 * lists the fragment owns, then listeners are attached, and only then does bindData request
 * banners, tasks and articles. The task and article lists are only cleared and refilled, never
 * reassigned, so each adapter keeps its list from creation. Pull-to-refresh empties both lists and
 * runs bindData again. EventBus messages on the main thread can reveal a small image.
 */
package com.tordanix.crowdsourcing.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.CompositePageTransformer;

import com.bumptech.glide.Glide;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.ArticleBean;
import com.tordanix.crowdsourcing.bean.BannerBean;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.SystemSettingBean;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.ImageAdapter;
import com.tordanix.crowdsourcing.ui.adapter.NewsListAdapter;
import com.tordanix.crowdsourcing.ui.adapter.TaskListAdapter;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;
import com.tordanix.crowdsourcing.ui.medical.MedicalMainActivity;
import com.tordanix.crowdsourcing.ui.task.TaskDetailActivity;
import com.tordanix.crowdsourcing.ui.task.TaskListActivity;
import com.tordanix.crowdsourcing.ui.task.TaskMainActivity;
import com.tordanix.crowdsourcing.ui.task.TaskManageActivity;
import com.tordanix.crowdsourcing.utils.MUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment {

    Banner banner;//轮播图封面
    /**
     * Mutated in place and never reassigned, so the adapter built in onCreateView keeps seeing the
     * current rows.
     */
    private final List<TaskBean> taskBeans = new ArrayList<>();
    /**
     * Unlike the other lists, this one is replaced by the reply list, which is why setBanner
     * builds a fresh ImageAdapter each time.
     */
    private List<BannerBean> banners = new ArrayList<>();
    private TaskListAdapter adapter;
    SwipeRefreshLayout refresh;
    RecyclerView recyclerView, rvNews;
    private NewsListAdapter newsListAdapter;
    private final List<ArticleBean> articleBeans = new ArrayList<>();
    /**
     * Page sent with the task request; it starts at 1 and a refresh sets it back to 1.
     */
    private int currentPage = 1;
    ImageView ivFuli;

    @Override
    public void onStart() {
        super.onStart();
        // banner is bound in onCreateView, which runs before onStart, so it is set here; paired
        // with stop in onStop, the carousel runs only while the fragment is started.
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        // Views must be bound before any of the lines below touch recyclerView, rvNews or banner.
        __bindViews(v);__bindClicks(v);
        // Registered here and unregistered in onDestroy, so events can still arrive after the view
        // is destroyed but before the fragment is, and a recreated view finds it registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TaskListAdapter(getContext(), taskBeans);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);

        newsListAdapter = new NewsListAdapter(getContext(), articleBeans);
        rvNews.setAdapter(newsListAdapter);

        // setListener attaches to both adapters, so it must follow their creation; bindData comes
        // after so its callbacks have adapters to notify.
        setListener();
        bindData();

        // Runs after the task list's requestFocus, so the banner ends up holding focus.
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        return v;
    }

    private void __bindClicks(View v){
        v.findViewById(R.id.more_task).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                taskAll();
            }
        });

        v.findViewById(R.id.task_medical).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                medical();
            }
        });

        // The four category tiles share recruit, which takes the type from the view's tag and the
        // title from its text; each cast assumes the tile is an AppCompatTextView.
        v.findViewById(R.id.task_edu).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recruit((AppCompatTextView)v);
            }
        });

        v.findViewById(R.id.task_store).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recruit((AppCompatTextView)v);
            }
        });

        v.findViewById(R.id.task_ad).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recruit((AppCompatTextView)v);
            }
        });

        v.findViewById(R.id.task_other).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recruit((AppCompatTextView)v);
            }
        });

        v.findViewById(R.id.more_info).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                info();
            }
        });

        v.findViewById(R.id.task_manage).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                manage();
            }
        });

        v.findViewById(R.id.rl_fuli).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onFuli();
            }
        });

        // This image only becomes visible after a system-setting event, so until then it cannot be
        // tapped.
        v.findViewById(R.id.iv_fuli).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                MUtils.startFuliThemeWeb(getContext());
            }
        });
    }
    private void __bindViews(View v){
        banner = v.findViewById(R.id.establish_images);
        refresh = v.findViewById(R.id.refresh);
        recyclerView = v.findViewById(R.id.list);
        rvNews = v.findViewById(R.id.list2);

        ivFuli = v.findViewById(R.id.iv_fuli);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // Only these two codes are handled; any other event is ignored.
        if (event.getCode() == EventCode.EVENT_REFRESH_TASK) {
            refreshUnReadNumTask();
        } else if(event.getCode() == EventCode.EVENT_REFRESH_SYSTEM_SETTING){
            if(event.getData() != null){
                // The payload must be a SystemSettingBean, or the cast throws ClassCastException.
                SystemSettingBean bean = (SystemSettingBean) event.getData();
                if(bean != null && bean.isShowSmallImage()){
                    ivFuli.setVisibility(View.VISIBLE);
                    // Glide.with(this) ties the load to this fragment's lifecycle.
                    Glide.with(this).load(bean.getSmallImage()).into(ivFuli);
                }
            }

        }
    }

    void taskAll() {
        Bundle bundle = new Bundle();
        // Type 0 is what the full-list button sends; recruit sends the tile's own type instead.
        bundle.putInt("type", 0);
        startActivity(TaskListActivity.class, bundle);
    }

    void medical() {
        startActivity(MedicalMainActivity.class);
    }

    void recruit(TextView view) {
        // The tag must be a numeric string: a tag of "2" gives type 2, while a non-numeric tag
        // throws NumberFormatException.
        int type = Integer.parseInt(view.getTag().toString());
        String title = view.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        startActivity(TaskMainActivity.class, bundle);
    }

    void info() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // The format puts the base address first and the current user's id second, so
        // AppInfo.userInfo must be set before this tile is tapped.
        intent.putExtra("url", String.format("%ssuccessApp/list.html?type=0&userId=%s", "http://www.crowdtask.example/", AppInfo.userInfo.getUserId()));
        intent.putExtra("title", "行业信息");
        startActivityForResult(intent, 1);
        // The slide animation follows the start it applies to.
        requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used both by info() and by taps on a news row, so returning from
        // either runs the same two refresh calls.
        if (requestCode == 1) {
            refreshUnread();
            refreshUnReadNumTask();
        }
    }

    void manage() {
        startActivity(TaskManageActivity.class);
    }

    void onFuli(){
        MUtils.startFuliWeb(getContext());
    }

    private void setBanner() {
        // A new adapter is needed because banners may now point to a different list than the last
        // one shown.
        banner.setAdapter(new ImageAdapter(getContext(), banners));
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setIndicatorSpace((int) BannerUtils.dp2px(20));
        banner.setIndicatorWidth(10, 20);
        banner.setPageTransformer(new CompositePageTransformer());
        banner.setOnBannerListener((data, position) -> {
            // The listener reads the field at click time, so a position maps into the list most
            // recently given to the adapter.
            BannerBean bean = banners.get(position);
            // A null or blank title makes the slide do nothing when tapped.
            if(bean.getTitle() == null || "".equals(bean.getTitle().trim())) {
                return;
            }
            // The match is exact and not trimmed, so a title with extra spaces falls through to
            // the detail page.
            if("福利超市".equals(bean.getTitle())){
                MUtils.startFuliWeb(getContext());
                return;
            }
            String url = String.format("%ssuccessApp/detail.html?id=%s", "http://www.crowdtask.example/", banners.get(position).getId());
            startWebView(url, "详情");
        });
        // Restarts the carousel on the newly set adapter.
        banner.start();
    }

    private void bindData() {
        //banner
        Api.getBanner("0", new ResultCallback<List<BannerBean>>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<BannerBean> data) {
                super.onSuccess(data);
                if (data != null && data.size() > 0) {
                    banners = data;
                    setBanner();
                }
            }
        });
        refreshUnread();
        refreshUnReadNumTask();
        // Asks for the page held in currentPage, which is 1 after a refresh.
        Api.getTaskList(currentPage, "CreateTime", 0, "", "", "Desc", null, null, new ResultCallback<List<TaskBean>>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<TaskBean> data) {
                super.onSuccess(data);
                // The spinner is stopped before the null check and again in onFailure, so a
                // pull-to-refresh ends whether the reply is null, has data or fails.
                refresh.setRefreshing(false);
                if (data == null) {
                    return;
                }
                // Only the first three tasks are kept (indices 0, 1 and 2). A page of 10 still
                // adds just 3 rows, so this section works as a short preview and "more_task" opens
                // the full list. Each reply replaces the rows, so overlapping loads show them once.
                taskBeans.clear();
                for (int i = 0; i < data.size(); i++) {
                    if(i > 2) break;
                    taskBeans.add(data.get(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                refresh.setRefreshing(false);
            }
        });
        // The article reply replaces the whole list; this callback does not touch the refresh
        // spinner, which the task callbacks handle.
        Api.getArticleList("0", "1", "3", new ResultCallback<List<ArticleBean>>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<ArticleBean> data) {
                super.onSuccess(data);
                if (data != null) {
                    articleBeans.clear();
                    articleBeans.addAll(data);
                    newsListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void refreshUnread() {
    }

    private void refreshUnReadNumTask() {
    }

    @Override
    public void setListener() {
        // Resetting currentPage before bindData makes a refresh always load the first page of
        // tasks.
        refresh.setOnRefreshListener(() -> {
            // Both lists are cleared before bindData() runs again, so the old rows go while the
            // new ones load.
            taskBeans.clear();
            articleBeans.clear();
            currentPage = 1;
            // Both adapters are told about the clear, so no emptied row can be tapped.
            adapter.notifyDataSetChanged();
            newsListAdapter.notifyDataSetChanged();
            bindData();
        });
        // pos indexes taskBeans, which holds at most three tasks because of the cut in bindData.
        adapter.setOnItemClickListener((adapter1, view, pos) -> {
            Bundle bundle = new Bundle();
            bundle.putString("taskId", taskBeans.get(pos).getId());
            startActivity(TaskDetailActivity.class, bundle);
        });

        newsListAdapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // For article id 7 and user id 15 the link ends in detail.html?id=7&userId=15;
            // AppInfo.userInfo must be set before a row is tapped.
            intent.putExtra("url", "http://www.crowdtask.example/successApp/detail.html?id=" + articleBeans.get(position).getId() + "&userId=" + AppInfo.userInfo.getUserId());
            intent.putExtra("title", "资讯详情");
            // Request code 1 makes onActivityResult run its refresh calls when this page closes,
            // as it does for info().
            startActivityForResult(intent, 1);
            requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
    }

}
