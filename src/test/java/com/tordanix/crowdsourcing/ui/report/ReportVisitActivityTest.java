/*
 * Submits a visit report with one required field still missing at a time, checking the first
 * validation toast each time, until all four are set and the report is sent.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.Activity;
import android.widget.EditText;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReportVisitActivityTest extends BackendTest {

    @Test
    public void visitIsSentOnceEachRequiredFieldIsFilled() {
        loggedIn("u1001");
        ReportVisitActivity activity = Robolectric.buildActivity(ReportVisitActivity.class).setup().get();
        assertEquals("请选择或输入拜访对象", submit(activity));
        ((EditText) activity.findViewById(R.id.et_object)).setText("示例大药房");
        assertEquals("请选择拜访方式", submit(activity));
        click(activity.findViewById(R.id.et_kind));
        // Picking option 1 in the kind dialog writes its label into et_kind.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("电话拜访", ((EditText) activity.findViewById(R.id.et_kind)).getText().toString());
        assertEquals("请输入主要事宜", submit(activity));
        // Unlike the activity report, blank text counts as filled in here.
        ((EditText) activity.findViewById(R.id.et_target)).setText(" ");
        assertEquals("请输入拜访结果", submit(activity));
        ((EditText) activity.findViewById(R.id.et_result)).setText("同意下月进货");
        submit(activity);
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the latest toast, which can be left over from an earlier click if this one shows
     * none.
     */
    private static String submit(Activity activity) {
        click(activity.findViewById(R.id.submit));
        return ShadowToast.getTextOfLatestToast();
    }
}
