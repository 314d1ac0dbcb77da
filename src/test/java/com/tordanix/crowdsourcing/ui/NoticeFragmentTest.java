/*
 * Drives the notice page against the seeded backend, either inside the real main screen or in a
 * bare host. It opens the list, taps rows, rebuilds the view, refreshes while offline, and feeds
 * push callbacks into IntentService. The helpers find rows by title or id in the adapter rather
 * than by screen position. Several waits rely on the seeded user u1001 having seven notices on the
 * first page.
 */
package com.tordanix.crowdsourcing.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.service.IntentService;
import com.tordanix.crowdsourcing.ui.adapter.MainPagerAdapter;
import com.tordanix.crowdsourcing.ui.adapter.NoticeAdapter;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;
import com.tordanix.crowdsourcing.ui.main.MainActivity;
import com.tordanix.crowdsourcing.ui.mine.ContractActivity;
import com.tordanix.crowdsourcing.ui.task.TaskManageActivity;
import com.tordanix.crowdsourcing.ui.task.TaskManageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeFragmentTest extends BackendTest {
    /**
     * Set by openNotices or by the push test; shownPage reads it, so one of them must run first.
     */
    private MainActivity main;
    private RecyclerView list;

    /** Opens the main screen as u1001 and taps the notice tab; waits for the first page. */
    private NoticeAdapter openNotices() {
        loggedIn("u1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup nav = main.findViewById(R.id.main_nav_view);
        for (int i = 0; i < nav.getChildCount(); i++) {
            // The notice tab is found by its title text rather than by its index, so the test does
            // not depend on the order of the tabs.
            if ("消息".equals(((TextView) nav.getChildAt(i).findViewById(R.id.txt_title)).getText().toString())) {
                click(nav.getChildAt(i));
            }
        }
        assertTrue(shownPage() instanceof NoticeFragment);
        list = shownPage().requireView().findViewById(R.id.recyclerView);
        NoticeAdapter adapter = (NoticeAdapter) list.getAdapter();
        // Seven is u1001's seeded first page, so reaching that count means the load reply has been
        // bound to the adapter.
        await(() -> adapter.getItemCount() == 7);
        return adapter;
    }

    private Fragment shownPage() {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Returns the fragment at the pager's current index, as the pager's adapter gives it.
        return ((MainPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private Intent tapRow(NoticeAdapter adapter, String title) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                // A row far down may have no view yet; scrolling and idling lay it out before its
                // holder is looked up.
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                click(list.findViewHolderForAdapterPosition(i).itemView);
                // The intent the tap started from the main screen, or null if the tap started
                // nothing.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError(title);
    }

    private static boolean isRead(NoticeAdapter adapter, String id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (id.equals(adapter.getItem(i).getId())) {
                return adapter.getItem(i).isIsRead();
            }
        }
        // An id not in the list counts as unread, so the waits below keep going until the row
        // appears and is marked read.
        return false;
    }

    @Test
    public void tappedNoticeIsMarkedReadAndOpensWhatItsTypeNames() {
        NoticeAdapter adapter = openNotices();
        Intent reminder = tapRow(adapter, "任务提醒");
        assertEquals(TaskManageActivity.class.getName(), reminder.getComponent().getClassName());
        // The reminder opens the task screen on tab index 1; because getIntExtra defaults to 0
        // here, a missing extra fails the check.
        assertEquals(1, reminder.getIntExtra("index", 0));
        // The read mark comes back asynchronously after the tap, so it is waited for rather than
        // checked at once.
        await(() -> isRead(adapter, "n2"));

        Intent progress = tapRow(adapter, "报名成功");
        assertEquals(TaskManageDetailActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("ut2", progress.getStringExtra("taskId"));
        Intent page = tapRow(adapter, "平台公告");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.crowdtask.example/successApp/detail.html?id=a1", page.getStringExtra("url"));
        // Each notice type leads to its own screen: the task list, the task detail with the task
        // id, a web page with the article URL, and the contract screen.
        assertEquals(ContractActivity.class.getName(), tapRow(adapter, "合同待签署").getComponent().getClassName());
    }

    @Test
    public void aRebuiltPageListsAgainAndARefreshingRowOpensNothing() {
        loggedIn("u1001");
        NoticeFragment notices = new NoticeFragment();
        BaseActivity host = host(notices);
        // Detaching and then attaching rebuilds the view while the fragment lives on, so the
        // rebuilt view has to load its list again by itself.
        recreateView(notices);
        RecyclerView rows = notices.requireView().findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() > 0);
        // Holds on to a row shown before the refresh, so the tap lands on a row while its list is
        // being reloaded.
        View shown = rows.getChildAt(0);
        // With the backend gone, the refresh request cannot succeed.
        goOffline();
        pullToRefresh(notices.requireView().findViewById(R.id.refresh));
        click(shown);
        // Tapping a row during the refresh must not start any screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void arrivingNotificationReloadsTheList() {
        NoticeAdapter adapter = openNotices();
        AtomicBoolean read = new AtomicBoolean();
        // Marks n7 read on the backend directly, without going through the fragment, so only a
        // reload of the list can show it as read.
        Api.changeRead("n7", new ResultCallback<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess() {
                read.set(true);
            }
        });
        await(read::get);
        IntentService service = Robolectric.buildService(IntentService.class).create().get();
        // A notification arriving at the service must make the open list reload.
        service.onNotificationMessageArrived(service, new GTNotificationMessage());
        // Also checking the count makes sure the whole reload arrived, not just a changed row.
        await(() -> adapter.getItemCount() == 7 && isRead(adapter, "n7"));
    }

    @Test
    public void pushMessageOpensTheNoticePage() {
        loggedIn("u1001");
        IntentService service = Robolectric.buildService(IntentService.class).create().get();
        // An empty payload must not start anything.
        service.onReceiveMessageData(service, new GTTransmitMessage(new byte[0]));
        assertNull(shadowOf(service).getNextStartedActivity());
        // A payload of type 5 must open the main screen.
        service.onReceiveMessageData(service, new GTTransmitMessage(
                "{\"type\":5,\"sourceId\":\"\",\"title\":\"任务提醒\"}".getBytes(StandardCharsets.UTF_8)));
        Intent intent = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The service starts this intent, so it has to carry FLAG_ACTIVITY_NEW_TASK.
        assertFalse((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
        // Launching the main screen with that intent must land it on the notice page.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shownPage() instanceof NoticeFragment);
    }
}
