/*
 * Fills the promotion-activity report one field at a time, checking that each submit stops at the
 * first missing or invalid entry, and then submits it. It opens the history list from the toolbar
 * and reopens the new entry, which must show its values with editing turned off. type and text are
 * small view helpers local to this class.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ReportActivitiesActivityTest extends BackendTest {

    @Test
    public void reportIsListedInHistoryAndOpensReadOnly() {
        loggedIn("u1001");
        ReportActivitiesActivity activity = Robolectric.buildActivity(ReportActivitiesActivity.class).setup().get();
        click(activity.findViewById(R.id.submit));
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_ac_name, "国庆促销");
        type(activity, R.id.et_real_name, "李四");
        // Whitespace alone counts as empty for the city manager field.
        type(activity, R.id.et_city_manager, "  ");
        click(activity.findViewById(R.id.submit));
        assertEquals("请输入城市经理姓名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_city_manager, "周经理");
        type(activity, R.id.et_dot, "示例大药房福田店");
        type(activity, R.id.et_product, "示例维C片");
        type(activity, R.id.et_single, "12.5");
        click(activity.findViewById(R.id.submit));
        // The sales amount is still empty, and it is reported before any check on the 12.5 typed
        // above.
        assertEquals("请输入销量额", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_total, "5000");
        click(activity.findViewById(R.id.submit));
        // This rejection of the 12.5 in et_single arrives asynchronously, hence the await, and the
        // screen stays open.
        await(() -> "销量金额请输入整数".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A whole number passes, and the next submit closes the screen.
        type(activity, R.id.et_single, "300");
        click(activity.findViewById(R.id.submit));
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.tb_right));
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitiesHistoryActivity.class.getName(), history.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ActivitiesHistoryActivity.class, history).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Two rows are listed, with the new report first and an existing one second.
        await(() -> rows.getChildCount() == 2);
        assertEquals("端午促销", text(rows.getChildAt(1), R.id.memo));
        click(rows.getChildAt(0));

        // The tapped row opens ReportActivitiesActivity again, this time showing the stored
        // report.
        Activity shown = Robolectric.buildActivity(ReportActivitiesActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("国庆促销", text(shown.getWindow().getDecorView(), R.id.et_ac_name));
        assertEquals("300", text(shown.getWindow().getDecorView(), R.id.et_single));
        // The shown report's fields are disabled and its submit button is hidden.
        assertFalse(shown.findViewById(R.id.et_total).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.submit).getVisibility());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
