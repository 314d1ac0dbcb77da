/*
 * Tests the settings screen: logout hidden for a guest, cache clearing with the freed size, the
 * push switch, update check, about page, logout and account deletion. endsAtLogin is shared by the
 * logout and deletion tests. It waits for the finish, checks LoginActivity was started and the
 * in-memory user dropped, then opens a fresh login screen to show it stays put instead of moving
 * on.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.ui.account.LoginActivity;
import com.tordanix.crowdsourcing.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends MineTest {

    private static SettingActivity launch() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void confirm() {
        // Takes the newest dialog, so it must run right after the click that opened the
        // confirmation.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Waits for the login screen, then checks that a new start asks to log in again. */
    private static void endsAtLogin(SettingActivity activity) {
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AppInfo.userInfo);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh LoginActivity that neither finishes nor starts anything shows that no saved
        // login remains to skip it.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void settingsClearCacheKeepPushAndCheckUpdate() throws IOException {
        // Before login, the exit row is hidden.
        SettingActivity guest = launch();
        assertEquals(View.GONE, guest.findViewById(R.id.ll_exit).getVisibility());

        loggedIn("u1001");
        // A 2048-byte file goes into the cache directory before the logged-in screen opens, so the
        // size shown on opening is 2048 / 1024 = 2KB.
        File cached = new File(guest.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_exit).getVisibility());
        TextView cache = activity.findViewById(R.id.all_cache);
        assertEquals("2KB", cache.getText().toString());
        click(activity.findViewById(R.id.setting_ll_clear));
        // Clearing reports the size it freed, after which the field reads 0KB and the file is
        // gone.
        assertEquals("已为您清理2KB存储空间", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", cache.getText().toString());
        assertFalse(cached.exists());

        SwitchCompat push = activity.findViewById(R.id.swPush);
        boolean was = SharedPreference.getOpenPush();
        // The switch is pressed before performClick as a touch would be. Comparing with the value
        // read first makes the check hold whichever way the flag started.
        push.setPressed(true);
        push.performClick();
        assertEquals(!was, SharedPreference.getOpenPush());

        click(activity.findViewById(R.id.setting_check_update));
        // The update check answers asynchronously, so its toast is awaited.
        await(() -> "当前已是最新版本 v1.0.0".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.my_setting_about_us));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsAtLoginAndClosesMain() {
        loggedIn("u1001");
        // A running MainActivity lets the test check that logout closes it too.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity activity = launch();
        click(activity.findViewById(R.id.setting_exit));
        confirm();
        endsAtLogin(activity);
        assertTrue(main.get().isFinishing());
        // The stored user info is read only after the main screen is destroyed, and it then holds
        // nothing.
        main.pause().stop().destroy();
        assertEquals("", SharedPreference.getUserInfo());
    }

    @Test
    public void deletingTheAccountLogsOutAndForgetsTheUser() {
        loggedIn("u1001");
        // As with logout, a main screen is running while the account is deleted.
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity activity = launch();
        deleteAccount(activity);
        await(() -> "已将您的账户删除，期待与您再次相会".equals(ShadowToast.getTextOfLatestToast()));
        endsAtLogin(activity);

        AtomicInteger status = new AtomicInteger();
        // Logging in with the deleted account's phone returns code 412 rather than success. The
        // status stays 0 until the callback runs, which is what the await polls.
        Api.login("13800000001", "1234", "", "", "", "true", new ResultCallback(null) {
            @Override
            public void onSuccessString(String data, String message, int code) {
                status.set(code);
            }
        });
        await(() -> status.get() != 0);
        assertEquals(412, status.get());

        // an account the server no longer has is not reported deleted again
        loggedIn("u1001");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The same user id is logged in locally, but the server no longer has it, so the delete
        // request gets the login prompt instead of the deletion message.
        deleteAccount(launch());
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void deleteAccount(SettingActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // The delete entry is found by its visible text, and its confirmation dialog is accepted.
        activity.getWindow().getDecorView().findViewsWithText(found, "删除账户", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
        confirm();
    }
}
