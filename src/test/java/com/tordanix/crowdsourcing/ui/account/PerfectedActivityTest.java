/*
 * Covers the real-name screen after a first login, with both tests logged in as u1002 first.
 * Saving with empty fields is refused. Saving a name and ID number finishes into main and is read
 * back from the backend. Close skips straight to main.
 */
package com.tordanix.crowdsourcing.ui.account;

import android.widget.EditText;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PerfectedActivityTest extends BackendTest {

    @Test
    public void savesRealNameAndOpensMain() {
        loggedIn("u1002");
        PerfectedActivity activity = Robolectric.buildActivity(PerfectedActivity.class).setup().get();
        click(activity.findViewById(R.id.save));
        assertEquals("请输入姓名与身份证号码", ShadowToast.getTextOfLatestToast());
        // With empty fields the screen stays open.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.user_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.id_code)).setText("11010119900307451X");
        click(activity.findViewById(R.id.save));
        // Saving is asynchronous, and the screen finishing signals that the reply arrived.
        await(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AtomicReference<UserBean> saved = new AtomicReference<>();
        // Reading the profile back through Api checks that the backend kept the name, not just
        // that the screen closed.
        Api.getPersonalInfo(new ResultCallback<UserBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(UserBean data) {
                saved.set(data);
            }
        });
        await(() -> saved.get() != null);
        assertEquals("王五", saved.get().getName());
    }

    @Test
    public void closeSkipsToMain() {
        loggedIn("u1002");
        PerfectedActivity activity = Robolectric.buildActivity(PerfectedActivity.class).setup().get();
        // Close needs no input and no backend reply; the screen finishes at once and starts main.
        click(activity.findViewById(R.id.close));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
