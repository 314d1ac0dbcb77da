/*
 * Drives MedicalTaskListActivity under Robolectric against the test backend. It checks which
 * filter bars each task type shows, and how the channel, area, dosage-form and keyword filters
 * narrow the list. Each test builds the activity from an Intent carrying a "type" extra. It taps a
 * filter view, answers the dialog through the shared choose helper, then reads titles back through
 * rows. Filters stay in force between steps of one test, so each assertion depends on the
 * selections made before it.
 */
package com.tordanix.crowdsourcing.ui.medical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.tordanix.crowdsourcing.ui.task.TaskListActivityTest.choose;
import static com.tordanix.crowdsourcing.ui.task.TaskListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MedicalTaskListActivityTest extends BackendTest {

    /**
     * Casts without a check, so it only suits views that are TextViews, such as the toolbar title
     * and the filter labels.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Types the words into the search dialog and searches. */
    private static void search(MedicalTaskListActivity activity, String words) {
        // The toolbar's right-hand button opens the search dialog. The newest AlertDialog is taken
        // to be that dialog, so nothing else may open a dialog in between.
        click(activity.findViewById(R.id.tb_right));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText query = dialog.findViewById(R.id.edit_query);
        // Checking the hint confirms the dialog found is the search dialog and not an earlier one.
        assertEquals("可根据任务标题、科室、企业以及产品名称搜索", query.getHint().toString());
        query.setText(words);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void agencyTasksFilterByChannelAreaAndSearch() {
        // Type 1 gives the agency list, which hides the type and dosage-form sorters checked
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalTaskListActivity.class).putExtra("type", 1);
        MedicalTaskListActivity activity = Robolectric.buildActivity(MedicalTaskListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("代理任务", text(activity.findViewById(R.id.tb_title)));
        assertEquals(View.GONE, activity.findViewById(R.id.rg_sort_type).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rg_sort_form).getVisibility());
        rows(list, 5, 0);

        click(activity.findViewById(R.id.rg_sort_channel));
        choose(1); // 医院临床
        assertEquals("医院临床", text(activity.findViewById(R.id.rg_sort_channel)));
        // The channel filter alone leaves the two hospital tasks.
        assertEquals(Arrays.asList("注射剂院内学术推广", "心血管处方药医院推广"), rows(list, 2, 2));

        search(activity, "注射");
        assertEquals(Arrays.asList("注射剂院内学术推广"), rows(list, 1, 1));
        // An empty query drops the keyword, so the list goes back to the two channel-only rows.
        search(activity, "");
        rows(list, 2, 0);

        click(activity.findViewById(R.id.tv_sort_area));
        // The area picker has two levels: picking the province opens a second list, and its first
        // entry keeps the whole province.
        choose(5); // 广东省
        choose(0); // 全部
        assertEquals("广东省", text(activity.findViewById(R.id.tv_sort_area)));
        assertEquals(Arrays.asList("心血管处方药医院推广"), rows(list, 1, 1));

        click(activity.findViewById(R.id.rg_sort_channel));
        // Resetting the channel to its first entry restores the placeholder label. The area filter
        // stays, so only tasks in that province remain.
        choose(0); // 全部
        assertEquals("渠道", text(activity.findViewById(R.id.rg_sort_channel)));
        assertEquals(Arrays.asList("心血管处方药医院推广", "OTC感冒药药店动销"), rows(list, 2, 2));

        // refreshing a search that finds nothing stops its spinner
        search(activity, "没有这样的任务");
        rows(list, 0, 0);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // The reload keeps the keyword, so it again returns no rows; await returns only once the
        // spinner has stopped.
        pullToRefresh(refresh);
        await(() -> !refresh.isRefreshing());
    }

    @Test
    public void dosageFormFilterIsLabelledAsSuch() {
        // Type 0 shows the dosage-form sorter, which the agency list hides.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalTaskListActivity.class).putExtra("type", 0);
        MedicalTaskListActivity activity = Robolectric.buildActivity(MedicalTaskListActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.rg_sort_form));
        // The dialog's heading is read before any choice, so the dialog and the later label can be
        // checked against each other.
        assertEquals("剂型", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        choose(2); // 针剂剂型
        assertEquals("针剂剂型", text(activity.findViewById(R.id.rg_sort_form)));
        click(activity.findViewById(R.id.rg_sort_form));
        // The first entry clears the filter and puts the placeholder label back.
        choose(0); // 全部
        assertEquals("剂型", text(activity.findViewById(R.id.rg_sort_form)));
    }
}
