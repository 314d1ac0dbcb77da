/*
 * Covers the report history for form f1. The list shows each report's review status and reviewer
 * comment. A returned report reopens in FormDetailActivity for editing and must be changed before
 * it can be resubmitted through a confirmation dialog. An approved report opens with editing
 * turned off and its photo linked to the backend. formIntent builds the FormBean extra that both
 * screens read, and nameField returns an empty box while the field list is still empty.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.FormBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tordanix.crowdsourcing.ui.report.MyWorkActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ReportHistoryActivityTest extends BackendTest {

    @Test
    public void reopensReturnedReportAndChangesIt() {
        loggedIn("u1001");
        FormDetailActivity newForm = Robolectric.buildActivity(FormDetailActivity.class, formIntent()).setup().get();
        // On a new form, the right toolbar button opens its history with the form carried along.
        click(newForm.findViewById(R.id.tb_right));
        ReportHistoryActivity history = Robolectric.buildActivity(ReportHistoryActivity.class,
                shadowOf(newForm).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 2);
        // Row 0 is the returned report, whose reviewer comment is shown after a label and a line
        // break.
        assertEquals("退回修改", text(rows, 0, R.id.status));
        assertEquals("审核意见：\n请补充拜访照片中的科室标识", text(rows, 0, R.id.check_memo));
        assertEquals("审核通过", text(rows, 1, R.id.status));

        click(rows.getChildAt(0));
        FormDetailActivity form = Robolectric.buildActivity(FormDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView fields = form.findViewById(R.id.list);
        // Waits until the stored value is loaded into the first field.
        await(() -> "示例中医院".equals(nameField(fields).getText().toString()));
        Button submit = form.findViewById(R.id.submit);
        assertEquals("修改汇报内容", submit.getText().toString());
        // Confirming without any edit is refused with a toast, and the form stays open.
        confirm(submit);
        assertEquals("尚未修改任何内容，不可以提交修改", ShadowToast.getTextOfLatestToast());

        nameField(fields).setText("示例中医院门诊部");
        confirm(submit);
        await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After the resubmit, the history screen, still alive, shows the report as waiting for
        // review again.
        await(() -> "待审核".equals(text(rows, 0, R.id.status)));
    }

    @Test
    public void approvedReportIsReadOnly() {
        loggedIn("u1001");
        ReportHistoryActivity history = Robolectric.buildActivity(ReportHistoryActivity.class, formIntent()).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 2);
        click(rows.getChildAt(1));
        FormDetailActivity form = Robolectric.buildActivity(FormDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView fields = form.findViewById(R.id.list);
        await(() -> "示例市人民医院".equals(nameField(fields).getText().toString()));
        assertFalse(nameField(fields).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.submit).getVisibility());
        // the stored photo opens in the viewer from the backend's address
        click(fields.getChildAt(1).findViewById(R.id.sign_img));
        // The viewer receives the api_base_url resource, then the file path, then the stored image
        // id.
        assertEquals(form.getString(R.string.api_base_url) + "Tools/GetFile/img-report-1",
                shadowOf(form).getNextStartedActivity().getStringArrayListExtra("urls").get(0));
    }

    private static Intent formIntent() {
        FormBean bean = new FormBean();
        bean.setId("f1");
        bean.setName("医院拜访汇报");
        return new Intent().putExtra("FormBean", bean);
    }

    private static EditText nameField(RecyclerView fields) {
        // Before the list fills, a throwaway EditText yields empty text, so await conditions can
        // call getText without a null check.
        return fields.getChildCount() == 0 ? new EditText(fields.getContext()) : fields.getChildAt(0).findViewById(R.id.et_name);
    }

    /**
     * Taps submit and agrees to the question it asks.
     */
    private static void confirm(Button submit) {
        click(submit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is checked before agreeing, so a different prompt fails the test
        // here.
        assertEquals("请确认是否提交修改？", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
