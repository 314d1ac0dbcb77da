/*
 * Exercises the task detail screen. It covers showing a task by id, the favourite checkbox and the
 * share poster popup. It also covers signing up and the jump to task management, and how the
 * accept button depends on the task and the "visible" extra. open builds the activity and waits
 * until detailBean is set, so assertions read a loaded screen. favourites asks the backend for the
 * stored favourites, so the checkbox is judged by what was saved rather than by its own state.
 * text and favourites are static and are reused by other tests in this package.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.TaskBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailActivityTest extends BackendTest {

    /**
     * Returns only once detailBean is non-null; a load that never succeeds leaves this waiting on
     * await's own limit.
     */
    static TaskDetailActivity open(String taskId, boolean visible) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("taskId", taskId).putExtra("visible", visible);
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        await(() -> activity.detailBean != null);
        return activity;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTask() {
        loggedIn("u1001");
        TaskDetailActivity activity = open("t7", false);
        assertEquals("商超节日促销员", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("180", text(activity.getWindow().getDecorView(), R.id.price));
        assertEquals("已报名0/12人", text(activity.getWindow().getDecorView(), R.id.process));
        // For u1001 task t7 is already a favourite in the backend data, so the box starts checked.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_collect)).isChecked());
        assertEquals("我要报名", text(activity.getWindow().getDecorView(), R.id.accept));
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        assertEquals("基本信息", text(rows.getChildAt(0), R.id.name));
        assertEquals("180元", text(rows.getChildAt(1), R.id.value));
    }

    @Test
    public void favouriteFollowsThePressedBox() {
        loggedIn("u1001");
        TaskDetailActivity activity = open("t1", false);
        CheckBox box = activity.findViewById(R.id.cb_collect);
        assertFalse(box.isChecked());
        // The box is marked pressed before clicking, matching the test's claim that the favourite
        // follows a pressed box; the state stays set for the second click.
        box.setPressed(true);
        box.performClick();
        // favourites() runs a fresh query on every poll, so each wait ends only when the backend
        // reflects the click.
        await(() -> favourites().contains("t1"));
        box.performClick();
        await(() -> !favourites().contains("t1"));
    }

    @Test
    public void sharesQrPoster() {
        loggedIn("u1001");
        TaskDetailActivity activity = open("t1", false);
        click(activity.findViewById(R.id.tv_share));
        // The poster is the latest popup recorded on the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View poster = popup.getContentView();
        assertEquals("少儿编程体验课推广", text(poster, R.id.title));
        // The QR image is set asynchronously, so its drawable is awaited before cancelling.
        await(() -> ((ImageView) poster.findViewById(R.id.img_code)).getDrawable() != null);
        click(poster.findViewById(R.id.cancel));
        assertFalse(popup.isShowing());
    }

    @Test
    public void signUpOpensTaskManagementOnTheTabOfTheNewTask() {
        loggedIn("u1003");
        // t2 waits for the enterprise and lands on tab 0; t4 is taken at once and lands on tab 1,
        // so the pager opens on the tab holding the new task.
        TaskManageActivity manage = signUpAndGo("t2");   // waits for the enterprise
        await(() -> TaskManageActivityTest.tab(manage, 0).equals("已报名(2)"));
        assertEquals(0, ((ViewPager) manage.findViewById(R.id.nav_pager)).getCurrentItem());
        TaskManageActivity taken = signUpAndGo("t4");    // taken at once
        await(() -> TaskManageActivityTest.tab(taken, 1).equals("接单(1)"));
        assertEquals(1, ((ViewPager) taken.findViewById(R.id.nav_pager)).getCurrentItem());

        // a sign-up tapped after the detail failed to load still goes through
        goOffline();
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskId", "t2");
        TaskDetailActivity unloaded = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        // The offline load reports a toast, which proves detailBean stayed null before going
        // online and tapping accept.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        goOnline();
        click(unloaded.findViewById(R.id.accept));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A dialog with this title shows the sign-up succeeded even though the detail never
        // loaded.
        assertEquals("跳转提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Taps accept and waits for it to disable with the signed-up label. It then presses the
     * dialog's positive button and checks the started intent targets TaskManageActivity before
     * building that screen from it.
     */
    private TaskManageActivity signUpAndGo(String taskId) {
        TaskDetailActivity activity = open(taskId, false);
        Button accept = activity.findViewById(R.id.accept);
        click(accept);
        await(() -> !accept.isEnabled());
        assertEquals("已报名", accept.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskManageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TaskManageActivity.class, next).setup().get();
    }

    @Test
    public void acceptReadsApplyForRecruitmentAndVisibleHidesIt() {
        loggedIn("u1001");
        // t8 is a recruitment task and gets a different label, t5 is already signed up so accept
        // is disabled, and visible=true hides accept on t1.
        assertEquals("我要应聘", text(open("t8", false).getWindow().getDecorView(), R.id.accept));
        View signed = open("t5", false).findViewById(R.id.accept);
        assertEquals("已报名", ((Button) signed).getText().toString());
        assertFalse(signed.isEnabled());
        assertEquals(View.GONE, open("t1", true).findViewById(R.id.accept).getVisibility());
    }

    /**
     * Only page 1 is read. The AtomicReference carries the result out of the callback; only
     * onSuccess is overridden, so a failed call leaves it null and await keeps waiting.
     */
    static List<String> favourites() {
        AtomicReference<List<TaskBean>> list = new AtomicReference<>();
        Api.getFavoriteTaskList(1, new ResultCallback<List<TaskBean>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(List<TaskBean> data) {
                list.set(data);
            }
        });
        await(() -> list.get() != null);
        // Reduces the beans to ids so callers can test membership with plain task ids.
        List<String> ids = new java.util.ArrayList<>();
        for (TaskBean t : list.get()) {
            ids.add(t.getId());
        }
        return ids;
    }
}
