/*
 * Exercises the head-count records flow. NumberRecordsActivity lists the records for a task and
 * shows a running total, and NumberAddActivity adds, edits or deletes one entry and finishes with
 * RESULT_OK. openAdd builds the add screen from the intent the records screen started. finished
 * passes that screen's result back to the records screen by hand and waits for the total text to
 * change. Both helpers read the records field, so they can only run after the test has built the
 * records screen.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tordanix.crowdsourcing.ui.task.TaskDetailActivityTest.text;
import static com.tordanix.crowdsourcing.ui.task.TaskReportActivityTest.myTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NumberRecordsActivityTest extends BackendTest {

    /**
     * Set at the start of the test and read by openAdd and finished.
     */
    private NumberRecordsActivity records;
    private RecyclerView rows;

    /** Opens the add screen the way the tapped view does; it is handed back when it finishes. */
    private NumberAddActivity openAdd(View tapped) {
        click(tapped);
        ShadowActivity.IntentForResult add = shadowOf(records).getNextStartedActivityForResult();
        // Adding and editing both start the add screen with request code 0.
        assertEquals(0, add.requestCode);
        return Robolectric.buildActivity(NumberAddActivity.class, add.intent).setup().get();
    }

    /** Waits for the add screen to close with a toast and hands its result to the records screen. */
    private void finished(NumberAddActivity add, String toast, String count) {
        await(add::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The two activities are built separately, so the result is delivered to the records
        // screen explicitly, and the expected count text shows that it reloaded.
        shadowOf(records).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        await(() -> count.equals(text(records.getWindow().getDecorView(), R.id.tv_count)));
    }

    @Test
    public void recordsEditsAndDeletesHeadCounts() {
        loggedIn("u1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberRecordsActivity.class)
                .putExtra("TaskBean", myTask("ut3"));
        records = Robolectric.buildActivity(NumberRecordsActivity.class, intent).setup().get();
        rows = records.findViewById(R.id.list);
        // The task starts with two records from the backend.
        await(() -> "累计添加：2人".equals(text(records.getWindow().getDecorView(), R.id.tv_count)));
        assertEquals("钱七", text(rows.getChildAt(0), R.id.name));
        // a row tapped while a refresh waits for its reply opens nothing
        View shown = rows.getChildAt(0);
        // While offline, the pull-to-refresh cannot get its reply, so the refresh is still pending
        // when the old row is tapped.
        goOffline();
        pullToRefresh(records.findViewById(R.id.refresh));
        click(shown);
        assertNull(shadowOf(records).getNextStartedActivity());
        // Back online so the saves that follow reach the backend.
        goOnline();

        NumberAddActivity add = openAdd(records.findViewById(R.id.add));
        // In add mode, the right toolbar button, which deletes in edit mode, is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.tb_right).getVisibility());
        click(add.findViewById(R.id.submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("孙八");
        ((EditText) add.findViewById(R.id.et_price)).setText("150");
        click(add.findViewById(R.id.tv_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 shows as 06 in the date field.
        picker.updateDate(2025, 5, 9);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2025-06-09", ((TextView) add.findViewById(R.id.tv_date)).getText().toString());
        click(add.findViewById(R.id.submit));
        // Saving adds one record, and the total goes from 2 to 3.
        finished(add, "保存成功", "累计添加：3人");
        // The new record is listed first.
        await(() -> rows.getChildCount() > 0 && "孙八".equals(text(rows.getChildAt(0), R.id.name)));
        assertEquals("2025-06-09", text(rows.getChildAt(0), R.id.date));

        NumberAddActivity edit = openAdd(rows.getChildAt(0));
        // Opened from a row, the same screen becomes the edit form with its own title.
        assertEquals("修改人数", text(edit.getWindow().getDecorView(), R.id.tb_title));
        ((EditText) edit.findViewById(R.id.et_name)).setText("孙八八");
        click(edit.findViewById(R.id.submit));
        // An edit leaves the total at 3.
        finished(edit, "修改成功", "累计添加：3人");
        await(() -> rows.getChildCount() > 0 && "孙八八".equals(text(rows.getChildAt(0), R.id.name)));

        NumberAddActivity remove = openAdd(rows.getChildAt(0));
        // The right toolbar button asks for confirmation before deleting.
        click(remove.findViewById(R.id.tb_right));
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        click(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        // The delete brings the total back from 3 to 2.
        finished(remove, "删除成功", "累计添加：2人");
    }

    @Test
    public void nameIsNeededEvenWhenNotLoggedIn() {
        // The screen is built from an empty TaskBean with nobody logged in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberAddActivity.class)
                .putExtra("TaskBean", new com.tordanix.crowdsourcing.bean.TaskBean());
        NumberAddActivity add = Robolectric.buildActivity(NumberAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("周九");
        // Even with a name typed, the screen answers with the name prompt when there is no login.
        click(add.findViewById(R.id.submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }
}
