/*
 * Tests the medical channel screen for user u1001. The task list, banners, scrolling news line and
 * unread-task badge fill from the backend, and open taps a view and returns the Intent it started.
 * The second test shows the badge reacting to a MessageEvent posted on the default EventBus after
 * a task's news has been read.
 */
package com.tordanix.crowdsourcing.ui.medical;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.ui.databank.DatabankActivity;
import com.tordanix.crowdsourcing.ui.task.TaskManageActivity;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.tordanix.crowdsourcing.ui.task.TaskListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MedicalMainActivityTest extends BackendTest {
    /**
     * Built at the start of each test, before open uses it.
     */
    private MedicalMainActivity activity;

    private Intent open(View view) {
        click(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void channelShowsBannersNewsUnreadAndLinks() {
        loggedIn("u1001");
        activity = Robolectric.buildActivity(MedicalMainActivity.class).setup().get();
        Banner<?, ?> banner = activity.findViewById(R.id.establish_images);
        TextView news = activity.findViewById(R.id.scroll_tv);
        TextView unread = activity.findViewById(R.id.unread_num_task);
        RecyclerView tasks = activity.findViewById(R.id.list);
        // The task list is read first; the banner, news line and badge load separately and are
        // waited for together.
        assertEquals(Arrays.asList("注射剂院内学术推广", "心血管处方药医院推广", "OTC感冒药药店动销"), rows(tasks, 5, 3));
        await(() -> banner.getRealCount() == 2 && news.getText().length() > 0 && unread.getVisibility() == View.VISIBLE);
        assertEquals("医药代表备案管理新规解读", news.getText().toString());
        // One unread task is expected at the start, and the second test clears it.
        assertEquals("1", unread.getText().toString());

        assertEquals("t13", open(tasks.getChildAt(0)).getStringExtra("taskId"));
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // This banner page's URL carries no userId, unlike the product list below.
        assertEquals("http://www.taskhub.example/successApp/detail.html?id=bn7",
                open(pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView).getStringExtra("url"));
        Intent products = open(activity.findViewById(R.id.task_all));
        assertEquals("找产品", products.getStringExtra("title"));
        // Find-products is the web list with type=4 for the current user.
        assertEquals("http://www.taskhub.example/successApp/list.html?type=4&userId=u1001", products.getStringExtra("url"));
        assertEquals("行业信息", open(activity.findViewById(R.id.ll_scroll)).getStringExtra("title"));
        Intent agency = open(activity.findViewById(R.id.task_medical));
        assertEquals(MedicalTaskListActivity.class.getName(), agency.getComponent().getClassName());
        assertEquals(1, agency.getIntExtra("type", -1));
        assertEquals(DatabankActivity.class.getName(), open(activity.findViewById(R.id.task_info)).getComponent().getClassName());
        Intent manage = open(activity.findViewById(R.id.task_manage));
        assertEquals(TaskManageActivity.class.getName(), manage.getComponent().getClassName());
        // Here task management receives isCrowdPush set to true.
        assertTrue(manage.getBooleanExtra("isCrowdPush", false));
    }

    @Test
    public void unreadBadgeFollowsTaskChanges() {
        loggedIn("u1001");
        activity = Robolectric.buildActivity(MedicalMainActivity.class).setup().get();
        TextView unread = activity.findViewById(R.id.unread_num_task);
        await(() -> unread.getVisibility() == View.VISIBLE);
        // Opening the task's progress marks its news read.
        AtomicBoolean read = new AtomicBoolean();
        // The test waits for this request to succeed before posting, so the reload that follows
        // sees the task as read.
        Api.getMyDetail("ut7", new ResultCallback(activity) {
            @Override
            public void onSuccess() {
                read.set(true);
            }
        });
        await(read::get);
        // Posting MessageEvent(7, null) prompts the screen to reload its unread count; without it
        // the badge would keep showing 1.
        EventBus.getDefault().post(new MessageEvent(7, null));
        // With nothing unread the badge is hidden, but its text is still set to 0.
        await(() -> unread.getVisibility() == View.GONE);
        assertEquals("0", unread.getText().toString());
    }
}
