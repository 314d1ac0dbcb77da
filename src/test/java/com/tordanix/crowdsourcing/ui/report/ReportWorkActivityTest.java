/*
 * Tests the work-report screen, with one fragment each for daily, weekly and monthly reports, plus
 * the three history lists and the detail screen they open. Reports are written in a fragment and
 * submitted, then found again through openFirstRow. openFirstRow opens a history list, taps its
 * first row and builds WorkReportDetailActivity from the started intent. The camera test writes a
 * real JPEG to the URI the capture intent names and returns a result with no data. It then
 * destroys the activity right after submitting, to show the report and its photo still arrive.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static com.tordanix.crowdsourcing.ui.task.TaskReportActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportWorkActivityTest extends BackendTest {

    @Test
    public void monthlyReportIsListedAndItsDetailOpens() {
        loggedIn("u1001");
        ReportWorkActivity activity = Robolectric.buildActivity(ReportWorkActivity.class).setup().get();
        // The indicator's first child holds the tab views, and the one at index 2 is tapped.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.nav_indicator)).getChildAt(0);
        click(tabs.getChildAt(2));
        // With that tab selected, the right toolbar button opens the monthly history.
        click(activity.findViewById(R.id.tb_right));
        assertEquals(WorkMonthHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The fragment at index 2 holds the form shown under the tapped tab.
        View month = activity.getSupportFragmentManager().getFragments().get(2).requireView();
        assertEquals("本月完成工作", ((TextView) month.findViewById(R.id.tv_completed)).getText().toString());
        click(month.findViewById(R.id.submit));
        assertEquals("工作内容不得为空", ShadowToast.getTextOfLatestToast());
        ((EditText) month.findViewById(R.id.et_completed)).setText("签下两家药店");
        ((EditText) month.findViewById(R.id.et_plan)).setText("   ");
        click(month.findViewById(R.id.submit));
        assertEquals("工作计划不得为空", ShadowToast.getTextOfLatestToast());
        ((EditText) month.findViewById(R.id.et_plan)).setText("再签三家");
        click(month.findViewById(R.id.submit));
        await(activity::isFinishing);
        assertEquals("工作报告提交成功", ShadowToast.getTextOfLatestToast());

        WorkReportDetailActivity detail = openFirstRow(WorkMonthHistoryActivity.class);
        assertEquals("签下两家药店", ((TextView) detail.findViewById(R.id.et_completed)).getText().toString());
        assertEquals("再签三家", ((TextView) detail.findViewById(R.id.et_plan)).getText().toString());
        assertEquals("本月完成工作", ((TextView) detail.findViewById(R.id.tv_completed)).getText().toString());
        // The detail screen shows the stored texts with editing turned off and no submit button.
        assertFalse(detail.findViewById(R.id.et_completed).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void dailyAndWeeklyHistoriesOpenTheirReports() {
        loggedIn("u1001");
        // The daily history already holds a report from the backend, so its first row opens.
        WorkReportDetailActivity day = openFirstRow(WorkDayHistoryActivity.class);
        assertEquals("完成3家医院拜访", ((TextView) day.findViewById(R.id.et_completed)).getText().toString());
        // The plan label changes with the report kind, here reading as tomorrow's plan.
        assertEquals("明日工作计划", ((TextView) day.findViewById(R.id.tv_plan)).getText().toString());
        WorkReportDetailActivity week = openFirstRow(WorkWeekHistoryActivity.class);
        assertEquals("下周举办2场科室会", ((TextView) week.findViewById(R.id.et_plan)).getText().toString());
        click(week.findViewById(R.id.sign_img));
        // Tapping this weekly report's image starts no viewer.
        assertNull(shadowOf(week).getNextStartedActivity());
    }

    @Test
    public void aCameraPhotoGoesWithTheReportEvenIfTheUserLeavesFirst() throws IOException {
        loggedIn("u1001");
        ActivityController<ReportWorkActivity> controller = Robolectric.buildActivity(ReportWorkActivity.class).setup();
        ReportWorkActivity activity = controller.get();
        // Fragment 0 holds the daily form.
        View day = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        ImageView photo = day.findViewById(R.id.sign_img);
        // Kept so the test can tell when the captured picture replaces it.
        Drawable placeholder = photo.getDrawable();
        click(photo);
        click(popup().findViewById(R.id.upload_capture));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes the picture where it was told to and answers with no intent
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera's part and encodes a 64 by 40 RGB image as JPEG into the URI
        // from EXTRA_OUTPUT.
        try (OutputStream picture = activity.getContentResolver().openOutputStream(out)) {
            ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        }
        // Null data matches a capture written to EXTRA_OUTPUT, so the activity has to read the
        // picture from the URI it chose itself.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        await(() -> photo.getDrawable() != placeholder);

        ((EditText) day.findViewById(R.id.et_completed)).setText("走访两家药店");
        ((EditText) day.findViewById(R.id.et_plan)).setText("整理客户名单");
        click(day.findViewById(R.id.submit));
        // Destroying the screen right after submit checks that the submission carries on without
        // it, since the success toast still has to appear.
        controller.pause().stop().destroy();
        await(() -> "工作报告提交成功".equals(ShadowToast.getTextOfLatestToast()));

        WorkReportDetailActivity detail = openFirstRow(WorkDayHistoryActivity.class);
        assertEquals("走访两家药店", ((TextView) detail.findViewById(R.id.et_completed)).getText().toString());
        click(detail.findViewById(R.id.sign_img));
        // This report has a stored photo, so tapping the image opens ScanPhotoActivity.
        assertEquals(ScanPhotoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens a history list, taps its first row and opens the detail screen it starts. */
    private static WorkReportDetailActivity openFirstRow(Class<? extends Activity> history) {
        Activity list = Robolectric.buildActivity(history).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition stays null until the first item is bound, so this waits
        // for the list to load.
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Every history class must lead to the detail screen.
        assertTrue(intent.getComponent().getClassName().endsWith("WorkReportDetailActivity"));
        return Robolectric.buildActivity(WorkReportDetailActivity.class, intent).setup().get();
    }
}
