/*
 * Drives the identity-entry screen for user u1003 through two refusals and one success. A
 * one-character name is refused with a toast, and then so is a 17-digit ID number. With a
 * two-character name and an 18-digit number the screen finishes and starts
 * UploadCredentialsActivity, passing both values as the "name" and "id" extras.
 */
package com.tordanix.crowdsourcing.ui.certification;

import android.content.Intent;
import android.widget.EditText;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticationActivityTest extends BackendTest {

    @Test
    public void checksNameAndIdThenHandsThemOn() {
        loggedIn("u1003");
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.name);
        EditText id = activity.findViewById(R.id.id);
        name.setText("李");
        click(activity.findViewById(R.id.next));
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        // This number is 17 digits, one short of the value accepted below, so with the name now
        // passing the ID check is what refuses it.
        id.setText("44030519950812342");
        click(activity.findViewById(R.id.next));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        id.setText("440305199508123427");
        click(activity.findViewById(R.id.next));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadCredentialsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", next.getStringExtra("name"));
        assertEquals("440305199508123427", next.getStringExtra("id"));
    }
}
