/*
 * Robolectric tests drive the task management list and the per-task detail screen as a signed-in
 * user against the test backend. They check the counts in the tab labels, which buttons each
 * status shows, and which screen each tap starts with what extras. The helpers read a tab label,
 * find a page's list by the tag the support library's FragmentPagerAdapter gives its fragments,
 * press the positive button of the newest dialog, and open a detail screen only once its data has
 * loaded. Within a test the steps run in order, because confirming an action changes backend state
 * that later checks read.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;
import com.tordanix.crowdsourcing.ui.report.NumberRecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.tordanix.crowdsourcing.ui.task.TaskDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskManageActivityTest extends BackendTest {

    /**
     * The tab strip is the first child of nav_indicator, and tab i is its i-th TextView, whose
     * label carries a count in parentheses.
     */
    static String tab(TaskManageActivity activity, int i) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.nav_indicator)).getChildAt(0);
        return ((TextView) tabs.getChildAt(i)).getText().toString();
    }

    /**
     * FragmentPagerAdapter tags page i of the pager as "android:switcher:<pager id>:<i>".
     */
    private static RecyclerView list(TaskManageActivity activity, int i) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.nav_pager + ":" + i).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads the most recent dialog, so it must follow straight after the tap that opened it.
     */
    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each started screen can be checked
     * only once.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsCountMyTasksAndActOnRows() {
        loggedIn("u1001");
        // The "index" extra of 1 opens the screen on the second tab, which the check on the
        // pager's current item confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskManageActivity.class).putExtra("index", 1);
        TaskManageActivity activity = Robolectric.buildActivity(TaskManageActivity.class, intent).setup().get();
        // The counts arrive asynchronously, so the test waits for the last tab and then reads the
        // other two without waiting.
        await(() -> tab(activity, 2).equals("已完成(3)"));
        assertEquals("已报名(1)", tab(activity, 0));
        assertEquals("接单(2)", tab(activity, 1));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.nav_pager)).getCurrentItem());

        RecyclerView taken = list(activity, 1);
        await(() -> taken.getChildCount() == 2);
        assertEquals("展会地推人员（按人头结算）", text(taken.getChildAt(0), R.id.title));
        // the finish button: shown on the head-count row, gone on the other
        assertEquals(View.GONE, taken.getChildAt(1).findViewById(R.id.btn).getVisibility());
        // The button opens a dialog, and confirming it starts the head-count screen with the row's
        // TaskBean.
        click(taken.getChildAt(0).findViewById(R.id.btn));
        confirm();
        Intent counts = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumberRecordsActivity.class.getName(), counts.getComponent().getClassName());
        assertEquals("展会地推人员（按人头结算）", ((TaskBean) counts.getSerializableExtra("TaskBean")).getName());
        // Tapping the row itself opens its detail, keyed by the user-task id (ut3) rather than a
        // task id.
        click(taken.getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("ut3", detail.getStringExtra("taskId"));

        RecyclerView signed = list(activity, 0);
        await(() -> signed.getChildCount() == 1);
        // Confirming the button on the only signed-up row removes it, so the tab count drops from
        // 1 to 0 and the list empties.
        click(signed.getChildAt(0).findViewById(R.id.btn));
        confirm();
        await(() -> tab(activity, 0).equals("已报名(0)"));
        await(() -> signed.getChildCount() == 0);

        // the medical channel's crowd-push screen counts only its own tasks
        TaskManageActivity crowdPush = Robolectric.buildActivity(TaskManageActivity.class, intent.putExtra("isCrowdPush", true)).setup().get();
        // putExtra changes the same Intent, so index 1 still holds, and the second tab counts 1
        // instead of 2.
        await(() -> tab(crowdPush, 1).equals("接单(1)"));
    }

    static TaskManageDetailActivity detail(String userTaskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskManageDetailActivity.class)
                .putExtra("taskId", userTaskId);
        TaskManageDetailActivity activity = Robolectric.buildActivity(TaskManageDetailActivity.class, intent).setup().get();
        // detailBean is set once the detail request succeeds; the views read below are only filled
        // after that.
        await(() -> activity.detailBean != null);
        return activity;
    }

    @Test
    public void progressOfATakenTask() {
        loggedIn("u1001");
        TaskManageDetailActivity activity = detail("ut1");
        View root = activity.getWindow().getDecorView();
        assertEquals("已接单", text(root, R.id.status));
        assertEquals("少儿编程体验课推广", text(root, R.id.task_name));
        assertEquals("2025-06-02 10:00:00", text(root, R.id.sign_date));
        assertEquals("完成任务", text(root, R.id.operation));
        // For a taken task, confirming the operation opens the report-form list with both ids:
        // task t1 and user task ut1.
        click(activity.findViewById(R.id.operation));
        confirm();
        Intent forms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskReportListActivity.class.getName(), forms.getComponent().getClassName());
        assertEquals("t1", forms.getStringExtra("taskId"));
        assertEquals("ut1", forms.getStringExtra("userTaskId"));

        click(activity.findViewById(R.id.task_info));
        Intent task = shadowOf(activity).getNextStartedActivity();
        assertEquals("t1", task.getStringExtra("taskId"));
        assertTrue(task.getBooleanExtra("visible", false));
        click(activity.findViewById(R.id.examine));
        Intent examine = shadowOf(activity).getNextStartedActivity();
        // The examine screen gets the whole TaskDetailBean, whose task id is the user-task id ut1
        // rather than t1.
        assertEquals("ut1", ((TaskDetailBean) examine.getSerializableExtra("TaskDetailBean")).getTask().getId());
        click(activity.findViewById(R.id.contact_us));
        assertEquals(WebViewActivity.class.getName(), started(activity));
    }

    @Test
    public void operationFollowsTheStatus() {
        loggedIn("u1001");
        TaskManageDetailActivity signed = detail("ut2");
        assertEquals(View.GONE, signed.findViewById(R.id.examine).getVisibility());
        // For a signed-up task there is no examine entry, and confirming the operation closes the
        // screen with RESULT_OK.
        click(signed.findViewById(R.id.operation));
        confirm();
        await(signed::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signed).getResultCode());

        TaskManageDetailActivity headCount = detail("ut3");
        assertEquals("记人数", text(headCount.getWindow().getDecorView(), R.id.tv_report));
        click(headCount.findViewById(R.id.ll_report));
        assertEquals(NumberRecordsActivity.class.getName(), started(headCount));
        click(headCount.findViewById(R.id.operation));
        confirm();
        await(headCount::isFinishing);
        // A fresh detail screen is built because the finished one is closing, and it reads the
        // status that confirming the operation saved.
        assertEquals("已完成", text(detail("ut3").getWindow().getDecorView(), R.id.status));

        TaskManageDetailActivity rejected = detail("ut6");
        assertEquals("验收未通过：照片不清晰，无法确认到访", text(rejected.getWindow().getDecorView(), R.id.desc));
        // A rejected task shows the review reason and offers no operation.
        assertEquals(View.GONE, rejected.findViewById(R.id.operation).getVisibility());
        View paid = detail("ut5").getWindow().getDecorView();
        assertEquals("已支付", text(paid, R.id.status));
        assertEquals("已于2025-05-25支付30元", text(paid, R.id.desc));
    }
}
