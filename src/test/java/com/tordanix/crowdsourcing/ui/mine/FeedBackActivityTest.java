/*
 * Walks the feedback form through its checks in order. A ten-digit phone is refused, then empty
 * text is refused. Only a valid phone with text is sent, after which the screen closes with a
 * success toast.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.widget.EditText;

import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FeedBackActivityTest extends MineTest {

    @Test
    public void feedbackChecksPhoneAndTextThenSends() {
        loggedInWithProfile("u1001");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText mobile = activity.findViewById(R.id.mobile);
        EditText text = activity.findViewById(R.id.feed_back);
        // The phone field is prefilled from the profile that loggedInWithProfile stored.
        assertEquals("13800000001", mobile.getText().toString());

        mobile.setText("1380000000");
        text.setText("希望增加夜间任务");
        click(activity.findViewById(R.id.submit));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        mobile.setText("13800000001");
        text.setText("");
        click(activity.findViewById(R.id.submit));
        assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the screen open.
        assertFalse(activity.isFinishing());

        text.setText("希望增加夜间任务");
        click(activity.findViewById(R.id.submit));
        // Sending is asynchronous, so the test waits for the finish before reading the toast.
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
