/*
 * Builds the home, circle, notice and mine pages into a pager adapter and adds one bottom-bar tab
 * per page, so a tab's position is its page's index. Choosing a tab switches the pager to that
 * page without animation. A push extra in the launching intent, or in any later intent, jumps to
 * the notice page. After the first layout, the system settings are fetched once and broadcast on
 * the EventBus to the pages.
 */
package com.tordanix.crowdsourcing.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.SystemSettingBean;
import com.tordanix.crowdsourcing.ui.NoticeFragment;
import com.tordanix.crowdsourcing.ui.adapter.MainPagerAdapter;
import com.tordanix.crowdsourcing.ui.adapter.TabItemInfo;
import com.tordanix.crowdsourcing.ui.circle.CircleFragment;
import com.tordanix.crowdsourcing.ui.mine.MineFragment;
import com.tordanix.crowdsourcing.views.CustomViewPager;
import com.tordanix.crowdsourcing.views.NavBottomView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: the home, circle, notice and mine pages, switched by the bottom bar.
 */
public class MainActivity extends SwipeBackActivity {
    /**
     * Set in each onCreate, so it refers to the most recently created instance of this screen.
     */
    public static MainActivity instance;

    CustomViewPager viewPager;
    NavBottomView navigation;

    /**
     * Index of the notice page in the tab list; here 2, after home and circle.
     */
    private int noticePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        instance = this;
        List<TabItemInfo> tabs = new ArrayList<>();
        tabs.add(new TabItemInfo(new MainFragment(), "首页", 0));
        tabs.add(new TabItemInfo(new CircleFragment(), "圈子", 0));
        // Read before the notice tab is added, so the size equals the index that tab gets: two
        // tabs so far gives 2.
        noticePage = tabs.size();
        tabs.add(new TabItemInfo(new NoticeFragment(), "消息", 0));
        tabs.add(new TabItemInfo(new MineFragment(), "我的", 0));
        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every other page alive, so no page is destroyed
        // while switching.
        viewPager.setOffscreenPageLimit(3);
        // Tabs are added in page order, which is what lets the listener below pass a tab position
        // straight to the pager.
        for (int i = 0; i < adapter.getCount(); i++) {
            navigation.addTab(adapter.getTabView(i));
        }
        // False switches the page without a scroll animation.
        navigation.setOnTabSelectedListener(position -> viewPager.setCurrentItem(position, false));
        navigation.select(0);
        // Runs after select(0), so a launching push message overrides the home default.
        showPushedNotice(getIntent());
        // Posted, so it runs after the first layout, which creates the pages that listen.
        viewPager.post(this::loadSystemSetting);
    }

    /**
     * Fetches the welfare settings once and hands them to the pages.
     */
    private void loadSystemSetting() {
        Api.getSystemSetting(new ResultCallback<SystemSettingBean>(this) {
            @Override
            public void onSuccess(SystemSettingBean data) {
                // Delivered on the default bus under EVENT_REFRESH_SYSTEM_SETTING to whichever
                // pages subscribe.
                EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_SYSTEM_SETTING, data));
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // There is no setIntent call, so getIntent() still returns the launching intent; only this
        // new one is checked here.
        showPushedNotice(intent);
    }

    /**
     * A push message opens this screen with a PushMsgBean extra; it lands on the notice page.
     */
    private void showPushedNotice(Intent intent) {
        if (intent.hasExtra("PushMsgBean")) {
            // The pager and the bottom bar are both moved, so the page shown and the highlighted
            // tab match.
            viewPager.setCurrentItem(noticePage, false);
            navigation.select(noticePage);
        }
    }
}
