/*
 * Builds a swipe-back screen from a layout holding a title bar, a ViewPager and a tab strip.
 * onCreate finds the three views, and a subclass then calls setNavs with matching titles and
 * pages. setNavs installs an adapter that reads pages from the given list and titles from navList,
 * keeps every page created, records the selected index in page, and binds the strip to the pager
 * last.
 */
package com.tordanix.crowdsourcing.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.CPagerSlidingTabStrip;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A screen of tabbed pages under a title bar; subclasses hand their titles and pages to setNavs.
 */
public class BasePageActivity extends SwipeBackActivity {
    protected TitleBarView titleBarView;
    protected ViewPager navListPager;
    protected CPagerSlidingTabStrip navListPagerIndicator;
    /**
     * The tab titles; change an entry, then notify the pager's adapter and the indicator.
     */
    protected List<String> navList = new ArrayList<>();
    /**
     * The current tab.
     */
    protected int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_page);
        titleBarView = findViewById(R.id.title_bar);
        navListPager = findViewById(R.id.nav_pager);
        navListPagerIndicator = findViewById(R.id.nav_indicator);
    }

    /**
     * Titles and fragments must line up one to one: the count comes from fragments, so a titles
     * array shorter than the list throws when a later tab's title is read. Call it only after
     * onCreate, since the three views are null before then.
     */
    protected void setNavs(String[] titles, List<? extends BaseFragment> fragments) {
        // Copied into a new ArrayList so entries can later be added or removed, which the
        // fixed-size list from Arrays.asList does not allow.
        navList = new ArrayList<>(Arrays.asList(titles));
        navListPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return navList.get(position);
            }
        });
        // A limit equal to the page count keeps every page alive: with 3 pages all 3 stay created,
        // so a page keeps its views and state when the user switches tabs.
        navListPager.setOffscreenPageLimit(fragments.size());
        navListPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener fires only on a change, so page keeps its starting 0 until the user
                // leaves the first tab.
                page = position;
            }
        });
        navListPagerIndicator.setShouldExpand(true);
        navListPagerIndicator.setNavSelectChanged(true);
        navListPagerIndicator.setViewPager(navListPager);
    }
}
