/*
 * Tests the task square list: paging, sort toggles, area and category filters, and a failed
 * refresh. open builds the activity with type 0 and keeps it and its RecyclerView in fields the
 * tests use. rows and choose are public static helpers shared with other tests in the package.
 * rows waits until the adapter holds the expected count and the first rows' titles are bound, and
 * choose clicks an entry in the latest alert dialog.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskListActivityTest extends BackendTest {
    /**
     * Set by open, so each test must call open before touching the screen.
     */
    private TaskListActivity activity;
    private RecyclerView list;

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class).putExtra("type", 0);
        activity = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    /** Waits for the list to hold count rows and returns the titles of the first ones shown. */
    public static List<String> rows(RecyclerView list, int count, int first) {
        List<String> titles = new ArrayList<>();
        await(() -> {
            // Cleared on every attempt so a retry does not append to titles gathered by a failed
            // one.
            titles.clear();
            for (int i = 0; i < first; i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                TextView title = row == null ? null : row.itemView.findViewById(R.id.title);
                if (title == null) {
                    // A row not yet bound fails this attempt instead of throwing, and await tries
                    // again.
                    return false;
                }
                titles.add(title.getText().toString());
            }
            // Compares with the adapter's item count, not the laid-out children, so rows off
            // screen count too; first of 0 skips the title checks.
            return list.getAdapter().getItemCount() == count;
        });
        return titles;
    }

    /** Picks the entry at index in the dialog last shown. */
    public static void choose(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void squarePagesAndSortsByDateAndPrice() {
        open();
        assertEquals("众包广场", ((TextView) activity.findViewById(R.id.tb_title)).getText().toString());
        // The first page holds 10 tasks; scrolling to the last row loads more, taking the count to
        // 12.
        assertEquals(Arrays.asList("注射剂院内学术推广", "商超节日促销员"), rows(list, 10, 2));
        list.scrollToPosition(9);
        rows(list, 12, 0);

        // Each click on the price button swaps between two orders, so the third click repeats the
        // first order and the fourth repeats the second; the date button then restores the
        // starting order.
        click(activity.findViewById(R.id.rg_sort_price));
        assertEquals(Arrays.asList("注射剂院内学术推广", "心血管处方药医院推广"), rows(list, 10, 2));
        click(activity.findViewById(R.id.rg_sort_price));
        assertEquals(Arrays.asList("线上问卷调研", "社区广告牌巡查"), rows(list, 10, 2));
        click(activity.findViewById(R.id.rg_sort_price));
        assertEquals(Arrays.asList("注射剂院内学术推广", "心血管处方药医院推广"), rows(list, 10, 2));
        click(activity.findViewById(R.id.rg_sort_price));
        assertEquals(Arrays.asList("线上问卷调研", "社区广告牌巡查"), rows(list, 10, 2));
        activity.findViewById(R.id.rg_sort_date).performClick();
        assertEquals(Arrays.asList("注射剂院内学术推广", "商超节日促销员"), rows(list, 10, 2));
    }

    @Test
    public void filtersByAreaAndCategory() {
        open();
        rows(list, 10, 0);
        click(activity.findViewById(R.id.tv_sort_area));
        // The area picker opens three dialogs in turn; the final entry 0 keeps the whole city, and
        // the label shows the city.
        choose(5); // 广东省
        choose(1); // 广州市
        choose(0); // 全部
        assertEquals("广州市", label(R.id.tv_sort_area));
        assertEquals(Arrays.asList("连锁便利店新品陈列检查", "OTC感冒药药店动销"), rows(list, 2, 2));

        // The category entries load asynchronously, so the picker is opened and dismissed until it
        // lists five entries, leaving no dialog open for the real pick.
        await(() -> {
            click(activity.findViewById(R.id.rg_sort_type));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.dismiss();
            return dialog.getListView().getCount() == 5;
        });
        click(activity.findViewById(R.id.rg_sort_type));
        choose(2); // 门店推广
        assertEquals("门店推广", label(R.id.rg_sort_type));
        // Area and category filters combine, leaving one task.
        assertEquals(Arrays.asList("连锁便利店新品陈列检查"), rows(list, 1, 1));

        click(activity.findViewById(R.id.tv_sort_area));
        choose(0); // 全国
        assertEquals("全国", label(R.id.tv_sort_area));
        // Resetting the area keeps the category filter, giving two tasks.
        assertEquals(Arrays.asList("商超节日促销员", "连锁便利店新品陈列检查"), rows(list, 2, 2));
        click(activity.findViewById(R.id.rg_sort_type));
        choose(0); // 全部
        // Entry 0 clears the category, and the label returns to its placeholder.
        assertEquals("任务类型", label(R.id.rg_sort_type));
        rows(list, 10, 0);

        // a refresh that fails stops its spinner
        goOffline();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        pullToRefresh(refresh);
        await(() -> !refresh.isRefreshing());
    }
}
