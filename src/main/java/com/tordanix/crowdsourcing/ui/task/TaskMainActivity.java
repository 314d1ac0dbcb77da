/*
 * Builds a landing screen for one category, made of a banner carousel, a preview of its first
 * three tasks and a short article list, all loaded by bindData with three separate requests.
 * Pull-to-refresh empties the tasks and articles and calls bindData again. Taps open the full task
 * list, a task's detail screen, or a web page whose address carries the category number and the
 * user id. The banner carousel plays only between onStart and onStop.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.CompositePageTransformer;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.ArticleBean;
import com.tordanix.crowdsourcing.bean.BannerBean;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.ImageAdapter;
import com.tordanix.crowdsourcing.ui.adapter.NewsListAdapter;
import com.tordanix.crowdsourcing.ui.adapter.TaskListAdapter;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskMainActivity extends BaseActivity {

    Banner banner;
    SwipeRefreshLayout refresh;
    RecyclerView recyclerView;
    RecyclerView rvNews;

    private TaskListAdapter adapter;
    /**
     * Capped at three rows by the task reply handler.
     */
    private List<TaskBean> taskBeans = new ArrayList<>();
    /**
     * Replaced, not filled, when a non-empty banner reply arrives; the click handler reads from
     * whichever list the current adapter was built on.
     */
    private List<BannerBean> banners = new ArrayList<>();
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private NewsListAdapter newsListAdapter;
    TitleBarView titleBarView;
    LinearLayout llTask;

    /**
     * Sent as the task page number. Nothing here moves it past 1, so only the first page is ever
     * requested.
     */
    private int currentPage = 1;
    /**
     * Sent as text to the banner and article requests and put into the address built by info.
     */
    private int mType;
    private String mTypeString;

    @Override
    protected void onStart() {
        super.onStart();
        banner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_main);
        __bindViews();
        __bindClicks();
        mType = getIntent().getIntExtra("type", 0);
        mTypeString = getIntent().getStringExtra("title");
        titleBarView.setTitle(mTypeString);
        recyclerView.setHasFixedSize(true);
        // The list does not scroll on its own, so it scrolls along with the rest of the screen.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TaskListAdapter(this, taskBeans);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);
        newsListAdapter = new NewsListAdapter(this, articleBeans);

        rvNews.setAdapter(newsListAdapter);

        setListener();
        bindData();
        // The banner asks for focus after the list, so it ends up holding focus when the screen
        // opens.
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }

    private void __bindClicks() {
        // The category tile and its "more" link both open the full list, as do the two info links
        // for info().
        findViewById(R.id.task_all).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                taskAll();
            }
        });
        findViewById(R.id.more_task).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                taskAll();
            }
        });
        findViewById(R.id.task_info).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                info();
            }
        });
        findViewById(R.id.more_info).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                info();
            }
        });
    }

    private void __bindViews() {
        banner = findViewById(R.id.establish_images);
        refresh = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.list);
        rvNews = findViewById(R.id.list2);
        titleBarView = findViewById(R.id.title_bar);
        llTask = findViewById(R.id.ll_task);
    }

    void taskAll() {
        Bundle bundle = new Bundle();
        // Always opens the full list in mode 0, with this screen's title as its category filter.
        bundle.putInt("type", 0);
        bundle.putString("typeString", mTypeString);
        startActivity(TaskListActivity.class, bundle);
    }

    void info() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The address carries the category number and the user id; AppInfo.userInfo must already
        // be set.
        intent.putExtra("url", String.format("%ssuccessApp/list.html?type=%s&userId=%s", "http://www.crowdtask.example/", mType, AppInfo.userInfo.getUserId()));
        intent.putExtra("title", "行业信息");
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void setBanner() {
        // A new adapter is built over the current banners list each time a non-empty reply
        // arrives.
        ImageAdapter imageAdapter = new ImageAdapter(this, banners);
        banner.setAdapter(imageAdapter);
        banner.setIndicator(new CircleIndicator(this));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setIndicatorSpace((int) BannerUtils.dp2px(20));
        banner.setIndicatorWidth(10, 20);
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        banner.setPageTransformer(compositePageTransformer);
        // The tapped position indexes banners to build the detail address for that entry.
        banner.setOnBannerListener( (data, position)-> {
            startWebView(String.format(
                    "%ssuccessApp/detail.html?id=%s", "http://www.crowdtask.example/", banners.get(position).getId()
            ), "详情");
        });

        banner.start();
    }

    private void bindData() {
        // The three requests run independently; the order their replies arrive in changes nothing,
        // since each one fills its own list.
        Api.getBanner(String.valueOf(mType), new ResultCallback<List<BannerBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<BannerBean> bannerBeans) {
                super.onSuccess(bannerBeans);
                // An empty or null reply keeps whatever carousel was shown before.
                if (bannerBeans != null && bannerBeans.size() > 0) {
                    banners = bannerBeans;
                    setBanner();
                }
            }
        });
        Api.getTaskList(currentPage, "CreateTime", 0, "", mTypeString, "Desc", null, null, new ResultCallback<List<TaskBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<TaskBean> tasks) {
                super.onSuccess(tasks);
                // The spinner stops on the task response; banner and article responses do not
                // affect it.
                refresh.setRefreshing(false);
                if (tasks == null) {
                    return;
                }
                // only the first three tasks are shown on this page
                // Each reply replaces the rows, so overlapping loads show them once.
                taskBeans.clear();
                for (int i = 0; i < tasks.size(); i++) {
                    // Keeps indexes 0 to 2, so the list never holds more than three.
                    if (i <= 2) {
                        taskBeans.add(tasks.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                // The task section is hidden when the reply holds no tasks and shown again when a
                // later reply has some.
                if (taskBeans.size() == 0) {
                    llTask.setVisibility(View.GONE);
                } else {
                    llTask.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                refresh.setRefreshing(false);
            }
        });
        Api.getArticleList(String.valueOf(mType), "1", "3", new ResultCallback<List<ArticleBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<ArticleBean> articles) {
                super.onSuccess(articles);
                // A non-null reply replaces every article row; a null reply leaves the rows
                // cleared by a refresh empty.
                if (articles != null) {
                    articleBeans.clear();
                    articleBeans.addAll(articles);
                    newsListAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    public void setListener() {
        // Tasks and articles are emptied at once so the lists go blank until the replies arrive;
        // the banners are kept and are only replaced by a non-empty reply.
        refresh.setOnRefreshListener(() -> {
            taskBeans.clear();
            articleBeans.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            newsListAdapter.notifyDataSetChanged();
            bindData();
        });
        adapter.setOnItemClickListener( (adapter, view, position)-> {
            Bundle bundle = new Bundle();
            bundle.putString("taskId", taskBeans.get(position).getId());
            startActivity(TaskDetailActivity.class, bundle);
        });
        // The position indexes articleBeans to build the detail address, which also carries the
        // user id.
        newsListAdapter.setOnItemClickListener( (adapter,view,position)-> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", String.format("%ssuccessApp/detail.html?id=%s&userId=%s", "http://www.crowdtask.example/", articleBeans.get(position).getId(), AppInfo.userInfo.getUserId()));
            intent.putExtra("title", "资讯详情");
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
    }
}
