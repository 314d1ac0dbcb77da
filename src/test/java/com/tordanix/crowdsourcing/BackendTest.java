package com.tordanix.crowdsourcing;

import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly seeded backend stand-in, with nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    private StubServer server;

    @Before
    public void startBackend() {
        server = StubServer.start(18080);
        AppInfo.userInfo = null;
        SharedPreference.setUserInfo(null);
        SharedPreference.setContactAgree(false);
    }

    /**
     * FileProvider keeps each authority's folders in a static cache, which would still hold an
     * earlier test's folders.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, as the backend's replies arrive.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view and lets the main looper run what the tap posted.
     */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs a seeded user in the way LoginActivity leaves it.
     */
    public static void loggedIn(String userId) {
        AppInfo.userInfo = new UserBean();
        AppInfo.userInfo.setUserId(userId);
        SharedPreference.setUserInfo(new Gson().toJson(AppInfo.userInfo));
    }
}
