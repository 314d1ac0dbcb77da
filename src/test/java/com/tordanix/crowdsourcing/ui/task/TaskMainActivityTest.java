/*
 * Checks a category page opened with a type and a title. It shows the category's tasks, news and a
 * banner, and its entries lead to task detail, a web page or the task square filtered to the
 * category. open(int, String) logs in and builds the activity. open(View) clicks a view and
 * returns the intent it started, so each navigation is checked without building the next screen.
 * The second test uses a type with no tasks and expects the task block to be hidden.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.tordanix.crowdsourcing.ui.task.TaskListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskMainActivityTest extends BackendTest {
    private TaskMainActivity activity;

    private void open(int type, String title) {
        loggedIn("u1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskMainActivity.class)
                .putExtra("type", type).putExtra("title", title);
        activity = Robolectric.buildActivity(TaskMainActivity.class, intent).setup().get();
    }

    /**
     * Returns the next started intent, which is null if the click started nothing.
     */
    private Intent open(View view) {
        click(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoryPageShowsItsTasksNewsAndLinks() {
        open(1, "教育培训");
        assertEquals("教育培训", ((TextView) activity.findViewById(R.id.tb_title)).getText().toString());
        Banner<?, ?> banner = activity.findViewById(R.id.establish_images);
        RecyclerView tasks = activity.findViewById(R.id.list);
        RecyclerView news = activity.findViewById(R.id.list2);
        assertEquals(Arrays.asList("少儿编程体验课推广", "英语培训机构课程顾问兼职"), rows(tasks, 2, 2));
        assertEquals(Arrays.asList("暑期教育培训市场观察", "课程顾问的沟通技巧"), rows(news, 2, 2));
        // Banner data arrives separately from the lists; getRealCount counts its items, which is 1
        // here.
        await(() -> banner.getRealCount() == 1);

        assertEquals("t1", open(tasks.getChildAt(0)).getStringExtra("taskId"));
        Intent info = open(activity.findViewById(R.id.task_info));
        assertEquals(WebViewActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("行业信息", info.getStringExtra("title"));
        // The web links carry the category type and the logged-in user's id as query parameters.
        assertEquals("http://www.crowdtask.example/successApp/list.html?type=1&userId=u1001", info.getStringExtra("url"));
        assertEquals("http://www.crowdtask.example/successApp/detail.html?id=a6&userId=u1001",
                open(news.getChildAt(0)).getStringExtra("url"));
        // The banner's ViewPager2 hosts a RecyclerView as its first child, whose holder at the
        // current item is the page that gets clicked.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        assertEquals("http://www.crowdtask.example/successApp/detail.html?id=bn3",
                open(pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView).getStringExtra("url"));

        Intent square = open(activity.findViewById(R.id.task_all));
        assertEquals(TaskListActivity.class.getName(), square.getComponent().getClassName());
        // The category name travels as typeString, and the square built from that intent lists
        // only this category's two tasks.
        assertEquals("教育培训", square.getStringExtra("typeString"));
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, square).setup().get();
        assertEquals(Arrays.asList("少儿编程体验课推广", "英语培训机构课程顾问兼职"),
                rows(list.findViewById(R.id.recyclerView), 2, 2));
    }

    @Test
    public void categoryWithoutTasksHidesTheTaskBlock() {
        open(4, "无此分类");
        View block = activity.findViewById(R.id.ll_task);
        // The block hides only after the empty task load completes, so its visibility is awaited.
        await(() -> block.getVisibility() == View.GONE);
    }
}
