/*
 * Checks the login screen against the seeded backend: a saved user skipping it, the consent
 * dialog, the agreement link, the input checks for sending a code and for logging in, and where a
 * successful login leads. BackendTest clears the saved user and the stored consent before each
 * test, so a fresh launch shows the consent dialog, which consentStartsPushAndRejectCloses relies
 * on. Toast texts are compared exactly as the screen shows them.
 */
package com.tordanix.crowdsourcing.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;
import com.tordanix.crowdsourcing.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends BackendTest {

    /**
     * setup runs create, start and resume, so anything the screen does on opening, such as showing
     * the consent dialog, has already happened when it returns.
     */
    private LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private AlertDialog consentDialog() {
        // The most recent dialog Robolectric recorded, cast on the assumption that it is the
        // consent AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets all three inputs at once; checking the box also stores the agreement, as
     * consentStartsPushAndRejectCloses shows.
     */
    private void type(LoginActivity activity, String phone, String code, boolean agree) {
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        ((EditText) activity.findViewById(R.id.verify_code)).setText(code);
        ((CheckBox) activity.findViewById(R.id.radio_contact)).setChecked(agree);
    }

    @Test
    public void savedUserGoesStraightToMain() {
        loggedIn("u1001");
        LoginActivity activity = launch();
        // A stored user makes the screen finish itself and start main without asking for consent.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentStartsPushAndRejectCloses() {
        LoginActivity activity = launch();
        // Accepting consent has to initialise push, so a client id exists afterwards.
        click(consentDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotNull(PushManager.getInstance().getClientid(activity));
        ((CheckBox) activity.findViewById(R.id.radio_contact)).setChecked(true);
        // Checking the box writes the agreement to preferences straight away.
        assertTrue(SharedPreference.getContactAgree());

        LoginActivity other = launch();
        // The second screen's dialog is now the latest one; rejecting it finishes that screen.
        click(consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(other.isFinishing());
    }

    @Test
    public void agreementOpensItsPage() {
        LoginActivity activity = launch();
        click(activity.findViewById(R.id.tv_contact2));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("服务委托协议", page.getStringExtra("title"));
        // The agreement link passes its title and a URL ending in the agreement page.
        assertTrue(page.getStringExtra("url").endsWith("fwwt_all.html"));

        // a page opened while this one is still starting does not take its place
        ActivityController<WebViewActivity> agreement = Robolectric.buildActivity(WebViewActivity.class, page).create();
        // privateShow(null) starts another WebViewActivity, which is created here before the first
        // one resumes.
        activity.privateShow(null);
        Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        // The first page's last loaded URL shows it kept its own agreement page rather than the
        // later one.
        WebView shown = agreement.start().resume().get().findViewById(R.id.root_view);
        assertTrue(shadowOf(shown).getLastLoadedUrl().endsWith("fwwt_all.html"));
    }

    @Test
    public void sendingACodeChecksAgreementAndNumber() {
        LoginActivity activity = launch();
        TextView send = activity.findViewById(R.id.btn_send);
        type(activity, "13900000000", "", false);
        click(send);
        // Without agreement no code is sent, whatever the number.
        assertEquals("请先同意示例平台服务协议", ShadowToast.getTextOfLatestToast());

        type(activity, "1390000000", "", true);
        click(send);
        // A ten-digit number is refused with the error_invalid_email string.
        assertEquals(activity.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());

        type(activity, "13900000000", "", true);
        click(send);
        // The text changes straight after a valid send; one simulated second later it shows 59, so
        // the countdown starts at 60.
        assertEquals("重新获取", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", send.getText().toString());
    }

    @Test
    public void loginNeedsCodeAndAgreement() {
        LoginActivity activity = launch();
        click(activity.findViewById(R.id.email_sign_in_button));
        // With both fields empty, the account-and-code message appears.
        assertEquals("请输入账号及验证码", ShadowToast.getTextOfLatestToast());
        type(activity, "13800000001", "1234", false);
        click(activity.findViewById(R.id.email_sign_in_button));
        assertEquals("请先同意示例平台服务协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresUserAndOpensMain() {
        LoginActivity activity = launch();
        type(activity, "13800000001", "1234", true);
        click(activity.findViewById(R.id.email_sign_in_button));
        // The login reply arrives asynchronously, and the screen finishing shows that the reply
        // was handled.
        await(activity::isFinishing);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        // A successful login keeps the user in memory and in preferences, and stores the phone
        // number as the saved account.
        assertEquals("u1001", AppInfo.userInfo.getUserId());
        assertTrue(SharedPreference.getUserInfo().contains("u1001"));
        assertEquals("13800000001", SharedPreference.getAccount());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNumberIsAskedForItsRealName() {
        LoginActivity activity = launch();
        // A number unknown to the seed data still logs in with a new, non-empty user id but goes
        // on to PerfectedActivity instead of main.
        type(activity, "13900000009", "1234", true);
        click(activity.findViewById(R.id.email_sign_in_button));
        await(activity::isFinishing);
        assertFalse(AppInfo.userInfo.getUserId().isEmpty());
        assertEquals(PerfectedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
