/*
 * Tests the ID-card upload screen end to end. Each side of the card is photographed through
 * MCamerActivity by the shoot helper and the form is submitted. The outcome is checked both on
 * screen and by reading the user back with Api.getUser through the user helper. The first test
 * shows an unauthenticated user becoming authenticated once both sides are in; the second shows
 * prefilled extras with a mismatched ID number leaving the user unauthenticated and the screen
 * open.
 */
package com.tordanix.crowdsourcing.ui.certification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadCredentialsActivityTest extends BackendTest {

    @Test
    public void unauthenticatedUserPassesWithBothSidesOfTheCard() throws Exception {
        loggedIn("u1003");
        assertFalse(user().isAuthentication());
        UploadCredentialsActivity activity = Robolectric.buildActivity(UploadCredentialsActivity.class).setup().get();
        click(activity.findViewById(R.id.btn_next));
        // With no picture taken yet, the first tap is refused with the front-side toast.
        assertEquals("请上传身份证正面图片", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.front));
        shoot(activity, 0);
        ((EditText) activity.findViewById(R.id.user_name)).setText("李四");
        ((EditText) activity.findViewById(R.id.id_code)).setText("440305199508123427");
        // btn_next moves from the front-side step to the back-side step, and next then submits;
        // with no back picture, the back-side toast is expected.
        click(activity.findViewById(R.id.btn_next));
        click(activity.findViewById(R.id.next));
        assertEquals("请上传身份证反面图片", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.back));
        shoot(activity, 1);
        click(activity.findViewById(R.id.next));
        // Submission waits on a backend reply, so the test waits for the finish instead of
        // asserting at once.
        await(activity::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // Both the cached AppInfo.userInfo and a fresh read from the backend must report
        // authentication.
        assertTrue(AppInfo.userInfo.isAuthentication());
        assertTrue(user().isAuthentication());
    }

    @Test
    public void prefilledFromExtrasAndRefusedForAnotherIdNumber() throws Exception {
        // The extras carry 110101199003074514 rather than the 440305199508123427 accepted above,
        // and the reply refuses it as not matching the registered number.
        loggedIn("u1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadCredentialsActivity.class)
                .putExtra("name", "李四").putExtra("id", "110101199003074514");
        UploadCredentialsActivity activity = Robolectric.buildActivity(UploadCredentialsActivity.class, intent).setup().get();
        assertEquals("110101199003074514", ((EditText) activity.findViewById(R.id.id_code)).getText().toString());
        click(activity.findViewById(R.id.front));
        shoot(activity, 0);
        click(activity.findViewById(R.id.btn_next));
        click(activity.findViewById(R.id.back));
        shoot(activity, 1);
        click(activity.findViewById(R.id.next));
        // The check's progress dialog shows first; the failure dialog follows the reply.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("身份证号码与已登记的不一致", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(user().isAuthentication());
    }

    /**
     * Runs the camera screen the activity just started, lets the system camera write a picture and
     * hands the camera screen's answer back.
     */
    private static void shoot(Activity from, int type) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        // The type extra tells the camera screen which side it shoots, as the callers pass it: 0
        // for the front, 1 for the back.
        assertEquals(type, started.getIntExtra("type", -1));
        MCamerActivity camera = Robolectric.buildActivity(MCamerActivity.class, started).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Answering the capture request with RESULT_OK makes the camera screen set its own result,
        // whose "path" extra names the file the picture must be in.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Intent result = shadowOf(camera).getResultIntent();
        // No camera runs, so a blank 64x40 JPEG is written to that path before the result goes
        // back to the upload screen.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(result.getStringExtra("path")));
        shadowOf(from).receiveResult(started, shadowOf(camera).getResultCode(), result);
    }

    /**
     * Only onSuccess sets the reference, so the wait ends only after a successful reply; the user
     * is then read from the backend rather than from the local cache.
     */
    private static UserBean user() {
        AtomicReference<UserBean> user = new AtomicReference<>();
        Api.getUser(new ResultCallback<UserBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(UserBean data) {
                user.set(data);
            }
        });
        await(() -> user.get() != null);
        return user.get();
    }
}
