package com.tordanix.crowdsourcing;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
        // A fixed port; goOnline starts on the same one, so it belongs after goOffline.
        server = StubServer.start(18080);
        // The user is cleared in memory and in stored preferences, and the agreement is unset, so
        // every test starts logged out.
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
        // sCache is a private static field, reached by reflection, so this depends on that field's
        // name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Takes the backend away, so that requests fail as they do without a network.
     */
    public void goOffline() {
        server.stop();
    }

    /**
     * Brings a freshly seeded backend back.
     */
    public void goOnline() {
        server = StubServer.start(18080);
    }

    /**
     * Runs the main looper until the condition holds, as the backend's replies arrive.
     */
    public static void await(BooleanSupplier done) {
        // Gives up after 10 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply in time");
            }
            // Runs the main-thread work posted so far, then sleeps 5 ms so replies from the
            // backend's thread can come in.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more run after the condition holds, to finish work posted along with the reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view and lets the main looper run what the tap posted.
     */
    public static void click(View view) {
        // performClick returns false when the view has no click listener, and the test then fails
        // here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags the list down from its top and lets go, as a user pulls to refresh. The spinner's
     * animation, at whose end the refresh starts, is not drawn here, so its end is called.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 10, then moves in 60 px steps down to 660, and lets go there. All events carry
        // the same time.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 660; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 660, 0));
        // The release itself must have started refreshing; a shorter drag would not.
        assertTrue(layout.isRefreshing());
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                try {
                    // onAnimationEnd is a protected View method, so it is reached by reflection.
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(layout.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hosts the fragment in a plain screen of the app.
     */
    public static BaseActivity host(Fragment fragment) {
        // setup takes the screen through create, start and resume.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow, so the fragment's view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Takes the fragment's view down and builds it again while the fragment lives on, as a host's
     * back stack does.
     */
    public static void recreateView(Fragment fragment) {
        FragmentManager manager = fragment.getParentFragmentManager();
        // Detach destroys the view but keeps the fragment; attach then builds a new view. Each
        // step is committed at once.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    /**
     * Shows the adapter's rows in a list on a plain screen of the app.
     */
    public static RecyclerView showList(RecyclerView.Adapter<?> adapter) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Logs a seeded user in the way LoginActivity leaves it.
     */
    public static void loggedIn(String userId) {
        // Only the user id is filled. The user is set in memory and stored as JSON, as at login.
        AppInfo.userInfo = new UserBean();
        AppInfo.userInfo.setUserId(userId);
        SharedPreference.setUserInfo(new Gson().toJson(AppInfo.userInfo));
    }
}
