package com.tordanix.crowdsourcing.ui.mine;

import android.app.Activity;
import android.content.Intent;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine screens' tests: a seeded user logged in the way the mine page leaves them.
 */
public abstract class MineTest extends BackendTest {

    /**
     * Logs the user in and takes over what the mine page's getUser stores in AppInfo.
     */
    static void loggedInWithProfile(String userId) {
        loggedIn(userId);
        // Screens that read AppInfo.userInfo then see the same user the backend holds, without
        // opening the mine page first.
        AppInfo.userInfo = personalInfo();
    }

    /**
     * The user as the backend now holds it.
     */
    static UserBean personalInfo() {
        AtomicReference<UserBean> user = new AtomicReference<>();
        // Only onSuccess sets the user, so this waits on a successful reply; the AtomicReference
        // carries the result back to the waiting thread.
        Api.getPersonalInfo(new ResultCallback<UserBean>(null) {
            @Override
            public void onSuccess(UserBean data) {
                user.set(data);
            }
        });
        await(() -> user.get() != null);
        return user.get();
    }

    /**
     * The web page the app opened last, checked by its title; answers its url.
     */
    static String openedPage(Activity activity, String title) {
        // getNextStartedActivity removes the intent it returns, so each opened page can be checked
        // only once, and a tap that started nothing fails here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        return intent.getStringExtra("url");
    }
}
