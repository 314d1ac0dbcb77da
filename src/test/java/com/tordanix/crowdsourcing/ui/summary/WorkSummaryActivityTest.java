/*
 * Drives the work summary screens under Robolectric. The first test opens the summary list as a
 * logged-in user and taps the first row. It then builds the detail screen by hand from the
 * captured intent and advances main looper time so a reading countdown reveals the accept button.
 * After confirming through the dialog, it expects the still-open list to show the new status. The
 * second test builds the detail screen straight from a WorkSummaryBean extra to check how the
 * status controls the action bar.
 */
package com.tordanix.crowdsourcing.ui.summary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkSummaryBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkSummaryActivityTest extends BackendTest {

    @Test
    public void confirmsSummaryAfterCountdown() {
        loggedIn("u1001");
        WorkSummaryActivity list = Robolectric.buildActivity(WorkSummaryActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so rows are read only after exactly two children are
        // bound.
        await(() -> rows.getChildCount() == 2);
        assertEquals("2025年5月工作小结", text(rows.getChildAt(0), R.id.memo));
        assertEquals("待确认", text(rows.getChildAt(0), R.id.status));

        click(rows.getChildAt(0));
        // Robolectric records the launch instead of running it, so the intent is pulled from the
        // shadow and used to build the detail activity.
        Intent intent = shadowOf(list).getNextStartedActivity();
        SummaryDetailActivity detail = Robolectric.buildActivity(SummaryDetailActivity.class, intent).setup().get();
        RecyclerView details = detail.findViewById(R.id.recyclerView);
        assertEquals("出勤情况", text(details.getChildAt(0), R.id.tv_name));
        View accept = detail.findViewById(R.id.btn_accept);
        // After three seconds of looper time the tip shows one second left and accept is still
        // gone; one more second makes it visible, so the countdown here runs four seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("请仔细阅读内容，确认无误后再进行操作!(1s)", text(detail.getWindow().getDecorView(), R.id.tv_read_tips));
        assertEquals(View.GONE, accept.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, accept.getVisibility());

        click(accept);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认通过吗？", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await(detail::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The list activity was never rebuilt, so a changed status on its first row means it
        // reloaded after the confirmation.
        await(() -> rows.getChildCount() == 2 && "已确认".equals(text(rows.getChildAt(0), R.id.status)));
    }

    @Test
    public void decidedSummaryHasNoActionsAndRejectOnlyCloses() {
        loggedIn("u1001");
        WorkSummaryBean done = new WorkSummaryBean();
        done.setName("2025年4月工作小结");
        // With status 1 the operation bar ll_opera is hidden, so there is nothing to press.
        done.setStatus(1);
        SummaryDetailActivity detail = Robolectric.buildActivity(SummaryDetailActivity.class,
                new Intent().putExtra("WorkSummaryBean", done)).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.ll_opera).getVisibility());

        // The same bean is reused with status 0 to get a fresh screen where the actions are shown.
        done.setStatus(0);
        detail = Robolectric.buildActivity(SummaryDetailActivity.class, new Intent().putExtra("WorkSummaryBean", done)).setup().get();
        // Four seconds clears the countdown so reject can be clicked; reject finishes at once
        // without a dialog, which is why isFinishing is asserted without waiting.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        click(detail.findViewById(R.id.btn_reject));
        assertTrue(detail.isFinishing());
    }

    /**
     * Looks the id up under root and casts it, so an id that is missing throws
     * NullPointerException and a non-TextView throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
