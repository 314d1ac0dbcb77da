/*
 * Checks the home page of MainActivity for user u1001. openHome builds the activity, waits until
 * the task list, news list, banner and welfare image have all loaded, and stores the views in
 * fields the tests share. open taps a view and returns the Intent it started. The tests check the
 * listed items, pull-to-refresh, where each entry leads and with which extras, and that a rebuilt
 * fragment view loads again.
 */
package com.tordanix.crowdsourcing.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;
import com.tordanix.crowdsourcing.ui.medical.MedicalMainActivity;
import com.tordanix.crowdsourcing.ui.task.TaskDetailActivity;
import com.tordanix.crowdsourcing.ui.task.TaskListActivity;
import com.tordanix.crowdsourcing.ui.task.TaskMainActivity;
import com.tordanix.crowdsourcing.ui.task.TaskManageActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.tordanix.crowdsourcing.ui.task.TaskListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends BackendTest {
    /**
     * Set by openHome, which every test except aRebuiltHomeLoadsAgain calls first; open needs
     * activity to be set.
     */
    private MainActivity activity;
    private RecyclerView tasks;
    private RecyclerView news;

    /** The home page inside MainActivity, once banners, tasks, articles and the welfare image are in. */
    private void openHome() {
        loggedIn("u1001");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tasks = activity.findViewById(R.id.list);
        news = activity.findViewById(R.id.list2);
        Banner<?, ?> banner = activity.findViewById(R.id.establish_images);
        // Three tasks, three news rows, two banner pages and a visible welfare image mark the page
        // as fully loaded.
        await(() -> tasks.getChildCount() == 3 && news.getChildCount() == 3 && banner.getRealCount() == 2
                && activity.findViewById(R.id.iv_fuli).getVisibility() == View.VISIBLE);
    }

    /** Taps a view and returns the screen it started. */
    private Intent open(View view) {
        click(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsNewestAndReloadsOnPull() {
        openHome();
        assertEquals(Arrays.asList("注射剂院内学术推广", "商超节日促销员", "展会地推人员（按人头结算）"), rows(tasks, 3, 3));
        assertEquals(Arrays.asList("灵活用工市场规模持续扩大"), rows(news, 3, 1));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        pullToRefresh(refresh);
        await(() -> !refresh.isRefreshing());
        // A refresh replaces the lists rather than appending to them, so both counts stay at
        // three.
        assertEquals(3, tasks.getAdapter().getItemCount());
        assertEquals(3, news.getAdapter().getItemCount());

        Intent task = open(tasks.getChildAt(0));
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("t13", task.getStringExtra("taskId"));
        Intent square = open(activity.findViewById(R.id.more_task));
        assertEquals(TaskListActivity.class.getName(), square.getComponent().getClassName());
        // The task square opens with type 0, while a category button passes its own type (1 for
        // education) and its title.
        assertEquals(0, square.getIntExtra("type", -1));
        Intent category = open(activity.findViewById(R.id.task_edu));
        assertEquals(TaskMainActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("type", -1));
        assertEquals("教育培训", category.getStringExtra("title"));
        assertEquals(MedicalMainActivity.class.getName(), open(activity.findViewById(R.id.task_medical)).getComponent().getClassName());
        assertEquals(TaskManageActivity.class.getName(), open(activity.findViewById(R.id.task_manage)).getComponent().getClassName());
        // The welfare image and the welfare row are told apart by their title extras.
        assertEquals("福利专题", open(activity.findViewById(R.id.iv_fuli)).getStringExtra("title"));
        assertEquals("福利超市", open(activity.findViewById(R.id.rl_fuli)).getStringExtra("title"));
    }

    @Test
    public void newsLinksOpenWebPages() {
        openHome();
        Intent list = open(activity.findViewById(R.id.more_info));
        assertEquals(WebViewActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("行业信息", list.getStringExtra("title"));
        // Both URLs end with the logged-in user's id as userId; the list uses type=0 and the
        // detail uses the article id a1.
        assertEquals("http://www.crowdtask.example/successApp/list.html?type=0&userId=u1001", list.getStringExtra("url"));
        Intent detail = open(news.getChildAt(0));
        assertEquals("资讯详情", detail.getStringExtra("title"));
        assertEquals("http://www.crowdtask.example/successApp/detail.html?id=a1&userId=u1001", detail.getStringExtra("url"));
    }

    @Test
    public void aRebuiltHomeLoadsAgain() {
        loggedIn("u1001");
        MainFragment home = new MainFragment();
        host(home);
        // recreateView rebuilds the fragment's view, and the new view must fetch its list again
        // rather than stay empty.
        recreateView(home);
        RecyclerView rebuilt = home.requireView().findViewById(R.id.list);
        await(() -> rebuilt.getChildCount() > 0);
    }

    @Test
    public void bannerOpensDetailOrWelfareStore() {
        openHome();
        Banner<?, ?> banner = activity.findViewById(R.id.establish_images);
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView, its first child, so
        // page views are found through view holders.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The page at the current item opens an article detail whose URL carries no userId.
        Intent detail = open(pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView);
        assertEquals("详情", detail.getStringExtra("title"));
        assertEquals("http://www.crowdtask.example/successApp/detail.html?id=bn1", detail.getStringExtra("url"));
        // Jumping to adapter position 2 without animation and idling the main looper lets the page
        // settle before its view holder is looked up; that page opens the welfare store.
        banner.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("福利超市", open(pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView).getStringExtra("title"));
    }
}
