/*
 * Walks a work-hours record through add, edit and delete. WorkRecordActivity lists the records,
 * and WorkAddActivity is started either for a new record or for a tapped row. Each time
 * WorkAddActivity finishes, its result is handed back by hand so the list reloads and the expected
 * counts and hours can be checked. pickTime drives the TimePickerDialog that a time field opens.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tordanix.crowdsourcing.ui.report.MyWorkActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkRecordActivityTest extends BackendTest {

    @Test
    public void addsListsAndDeletesWorkHours() {
        loggedIn("u1001");
        WorkRecordActivity records = Robolectric.buildActivity(WorkRecordActivity.class).setup().get();
        RecyclerView rows = records.findViewById(R.id.list);
        // Counts adapter items, two from the backend before any change.
        await(() -> rows.getAdapter().getItemCount() == 2);

        click(records.findViewById(R.id.add));
        Intent addIntent = shadowOf(records).getNextStartedActivity();
        WorkAddActivity add = Robolectric.buildActivity(WorkAddActivity.class, addIntent).setup().get();
        // The add screen opens with a date already filled, and it is kept to build the expected
        // start text.
        String day = ((TextView) add.findViewById(R.id.tv_date)).getText().toString();
        click(add.findViewById(R.id.submit));
        // The start time is checked first, then the end time.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(add.findViewById(R.id.tv_start_time), 9, 0);
        click(add.findViewById(R.id.submit));
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pickTime(add.findViewById(R.id.tv_off_date), 18, 30);
        click(add.findViewById(R.id.submit));
        await(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The untouched rest field reads 0 after saving.
        assertEquals("0", ((TextView) add.findViewById(R.id.et_rest)).getText().toString());

        // The add screen's own result code is passed back to the list.
        shadowOf(records).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(day + " 09:00:00", text(rows, 0, R.id.start));
        // From 09:00 to 18:30 with 0 hours of rest gives 9.5 hours.
        assertEquals("9.5小时", text(rows, 0, R.id.real));

        click(rows.getChildAt(0));
        Intent editIntent = shadowOf(records).getNextStartedActivity();
        WorkAddActivity edit = Robolectric.buildActivity(WorkAddActivity.class, editIntent).setup().get();
        // The edit screen shows the stored end time and keeps submit visible.
        assertEquals("18:30", ((TextView) edit.findViewById(R.id.tv_off_date)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.submit).getVisibility());
        ((EditText) edit.findViewById(R.id.et_rest)).setText("1");
        click(edit.findViewById(R.id.submit));
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(records).receiveResult(editIntent, Activity.RESULT_OK, null);
        // Three laid-out children are needed as well, so that row 0 can be read.
        await(() -> rows.getChildCount() == 3 && "8.5小时".equals(text(rows, 0, R.id.real)));

        click(rows.getChildAt(0));
        editIntent = shadowOf(records).getNextStartedActivity();
        edit = Robolectric.buildActivity(WorkAddActivity.class, editIntent).setup().get();
        // The right toolbar button asks for confirmation before deleting the record.
        click(edit.findViewById(R.id.tb_right));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除吗？", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        shadowOf(records).receiveResult(editIntent, Activity.RESULT_OK, null);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // With the new record gone, row 0 is again one of the two backend records.
        assertTrue(text(rows, 0, R.id.start).startsWith("2025-06-06"));
    }

    private static void pickTime(View field, int hour, int minute) {
        click(field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set before its positive button confirms the time into the field.
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
