package com.tordanix.crowdsourcing.ui.medical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.CompositePageTransformer;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.ArticleBean;
import com.tordanix.crowdsourcing.bean.BannerBean;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.ImageAdapter;
import com.tordanix.crowdsourcing.ui.databank.DatabankActivity;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;
import com.tordanix.crowdsourcing.ui.task.TaskManageActivity;
import com.tordanix.crowdsourcing.views.CPagerSlidingTabStrip;
import com.tordanix.crowdsourcing.views.ScrollTextView;
import com.tordanix.crowdsourcing.views.WrapContentHeightViewPager;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalMainActivity extends BaseActivity {
    Banner banner;
    TextView tvUnreadNumTask;
    ScrollTextView scrollTextView;
    /**
     * 导航栏fragment(实现左右滑动切换功能)
     *
     */
    WrapContentHeightViewPager navListPager;

    CPagerSlidingTabStrip navListPagerIndicator;
    /**
     * 导航栏fragment内的任务列表fragment
     *
     */
    MainListFragment listFragment;

    private List<BannerBean> banners = new ArrayList<>();
    protected int page = 0;
    private String[] navs = { "最新代理任务" };
    protected List<String> navList = null;
    private List<BaseFragment> fragments;
    private int unreadNumTask = 0;

    @Override
    public void onStart() {
        super.onStart();
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置沉浸式
        setWindowTrans(this, true, true);
        setLightMode(this);
        setContentView(R.layout.activity_medical_main);
        __bindViews();
        __bindClicks();

        listFragment = MainListFragment.newInstance(0, navListPager);
        fragments = new ArrayList<>();
        fragments.add(listFragment);

        initView();
        EventBus.getDefault()
                .register(this);

        setListener();
        bindData();
        //滑动到顶部
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }

    private void __bindClicks() {
        findViewById(R.id.task_all).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                taskAll();
            }
        });
        findViewById(R.id.task_medical).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                taskBusiness();
            }
        });
        findViewById(R.id.task_info).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onData();
            }
        });
        findViewById(R.id.ll_scroll).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                info();
            }
        });
        findViewById(R.id.task_manage).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                manage();
            }
        });
    }

    private void __bindViews() {
        banner = findViewById(R.id.establish_images);
        tvUnreadNumTask = findViewById(R.id.unread_num_task);
        scrollTextView = findViewById(R.id.scroll_tv);
        navListPager = findViewById(R.id.nav_list_pager);
        navListPagerIndicator = findViewById(R.id.tabs);
    }

    private void initView() {
        navListPagerIndicator.setShouldExpand(true);
        navListPagerIndicator.setTextSize((int) getResources().getDimension(R.dimen.sp_14));
        navListPagerIndicator.setTextColorResource(R.color.content_black_light);
        navListPagerIndicator.setNavSelectChanged(true);
        navListPagerIndicator.setIndicatorWrapSize(true);

        navList = Arrays.asList(navs);
        NavigationFragmentAdapter adapter = new NavigationFragmentAdapter(getSupportFragmentManager(), navList);
        navListPager.setAdapter(adapter);
        navListPager.setCurrentItem(0);
        navListPagerIndicator.setViewPager(navListPager);
        navListPager.setOffscreenPageLimit(navs.length);
        navListPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                page = position;
                OnPageSelected(position);
                navListPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        navListPager.resetHeight(0);
    }

    protected void OnPageSelected(int position) {

    }

    public void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        switch (event.getCode()) {
            case EventCode.EVENT_REFRESH_TASK:
                refreshUnReadNumTask();
                break;
        }
    }

    void taskAll() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", String.format("%ssuccessApp/list.html?type=4&userId=%s", "http://www.taskhub.example/", AppInfo.userInfo.getUserId()));
        intent.putExtra("title", "找产品");
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    void taskBusiness() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        startActivity(MedicalTaskListActivity.class, bundle);
    }
    void onData() {
        startActivity(DatabankActivity.class);
    }
    void info() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", String.format("%ssuccessApp/list.html?type=4&userId=%s", "http://www.taskhub.example/", AppInfo.userInfo.getUserId()));
        intent.putExtra("title", "行业信息");
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                refreshUnReadNumTask();
                break;
        }
    }

    void manage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCrowdPush", true);
        startActivity(TaskManageActivity.class, bundle);
    }
    public class NavigationFragmentAdapter extends FragmentStatePagerAdapter {
        private List<String> mNavList = null;
        NavigationFragmentAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            mNavList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return mNavList == null ? 0 : mNavList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mNavList.get(position);
        }
    }

    private void setBanner() {
        ImageAdapter adapter = new ImageAdapter(this, banners);
        //设置数据适配器
        banner.setAdapter(adapter);
        //设置指示器
        banner.setIndicator(new CircleIndicator(this));
        //设置指示器的位置
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        //设置指示器间距
        banner.setIndicatorSpace((int) BannerUtils.dp2px(20));
        //设置指示器宽度
        banner.setIndicatorWidth(10, 20);
        banner.setPageTransformer(new CompositePageTransformer());
        banner.setOnBannerListener((object, position) -> startWebView(String.format("%ssuccessApp/detail.html?id=%s", "http://www.taskhub.example/", banners.get(position).getId()), "详情"));
        //启动轮播
        banner.start();
    }

    private void bindData() {
        banners.clear();
        Api.getBanner("5", new ResultCallback<List<BannerBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<BannerBean> data) {
                super.onSuccess(data);
                if (data == null || data.size() < 1) {
                    return;
                }
                banners.addAll(data);
                setBanner();
            }
        });
        refreshUnReadNumTask();
        Api.getArticleList("5", "1", "10", new ResultCallback<List<ArticleBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<ArticleBean> data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                scrollTextView.setList(data);
                scrollTextView.startScroll();
            }
        });
    }

    private void refreshUnReadNumTask() {
        Api.getUnReadNumTask(true, new ResultCallback(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccessString(String data, String message, int status) {
                super.onSuccessString(data, message, status);
                try {
                    JSONObject object = new JSONObject(data);
                    unreadNumTask = object.getInt("count");
                    if (unreadNumTask > 0) {
                        tvUnreadNumTask.setVisibility(View.VISIBLE);
                    } else {
                        tvUnreadNumTask.setVisibility(View.GONE);
                    }
                    tvUnreadNumTask.setText(String.valueOf(unreadNumTask));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
