/*
 * Tests the 我的 page, both inside MainActivity and on its own. It covers user details, switching
 * service provider, refusals for a user with no provider or verification, and favourites leading
 * to a task. openMine logs in, clears the stored company id, opens the last nav tab, and finds the
 * page among the pager's children. text and tap then read from and click within that page, and tap
 * returns the activity started.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.ui.certification.UploadCredentialsActivity;
import com.tordanix.crowdsourcing.ui.main.MainActivity;
import com.tordanix.crowdsourcing.ui.task.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends MineTest {
    /**
     * Set by openMine, so text and tap only work after it has run.
     */
    private MainActivity main;
    /**
     * The pager child holding the settings entry; the lookups in text and tap are scoped to it.
     */
    private View page;

    /** Opens the main screen as the user, taps 我的 and waits for the user's data. */
    private void openMine(String userId) {
        loggedInWithProfile(userId);
        // The company id is cleared so the page chooses its own default, which for u1001 comes out
        // as sp1.
        SharedPreference.setCompanyId("");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup nav = main.findViewById(R.id.main_nav_view);
        // The 我的 tab is the last entry of the navigation view.
        click(nav.getChildAt(nav.getChildCount() - 1));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The last child is only a fallback. The loop below replaces it with whichever child holds
        // the settings entry, so pager child order does not matter.
        page = pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.mine_setting) != null) {
                page = pager.getChildAt(i);
            }
        }
        // The phone field turning non-empty is used as the sign that the user's data has arrived.
        await(() -> text(R.id.mobile).length() > 0);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        click(page.findViewById(id));
        // Returns null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndSwitchesCompany() {
        openMine("u1001");
        assertEquals("张三", text(R.id.name));
        assertEquals("13800000001", text(R.id.mobile));
        assertEquals("1280.5", text(R.id.tv_balance));
        assertEquals("示例人力资源服务有限公司", text(R.id.company));
        assertEquals("sp1", AppInfo.getCompanyId());
        click(page.findViewById(R.id.company));
        // Picking the second entry switches to sp2, and both the label and AppInfo's company id
        // follow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("示例灵活用工服务有限公司", text(R.id.company));
        assertEquals("sp2", AppInfo.getCompanyId());
        // The icon appears only after the switch is processed, so it is awaited instead of read at
        // once.
        await(() -> page.findViewById(R.id.iv_fuli).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.mine_auth));
        assertEquals("您已通过实名认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRebuiltPageShowsTheUserAgain() {
        loggedInWithProfile("u1001");
        MineFragment mine = new MineFragment();
        // The fragment is attached, then its view rebuilt. The test checks that the rebuilt view
        // loads the user again rather than staying blank.
        host(mine);
        recreateView(mine);
        TextView mobile = mine.requireView().findViewById(R.id.mobile);
        await(() -> "13800000001".equals(mobile.getText().toString()));
    }

    @Test
    public void userWithoutCompanyOrAuthenticationIsToldSo() {
        openMine("u1002");
        // With no provider, the company label shows the platform name.
        assertEquals("示例服务平台", text(R.id.company));
        click(page.findViewById(R.id.company));
        assertEquals("您还没有归属企业，不能切换所属企业", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.mine_report));
        assertEquals("您还没有归属企业，不能工作汇报", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.mine_work_record));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This refusal comes as a dialog, unlike the toasts above, and its positive button leads
        // to the credential upload screen.
        assertEquals("您还没有通过实名认证，不能记工时", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(UploadCredentialsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesListAndOpenTheirTask() {
        openMine("u1001");
        Intent intent = tap(R.id.mine_collect);
        assertEquals(CollectActivity.class.getName(), intent.getComponent().getClassName());
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Idling the main looper lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition finds the first one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first favourite opens TaskDetailActivity with its task id as the taskId extra.
        assertEquals("t7", detail.getStringExtra("taskId"));
    }
}
