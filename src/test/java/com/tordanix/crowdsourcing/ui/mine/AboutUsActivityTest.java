/*
 * Opens the about screen and checks its version line. It also checks that each of its three links
 * starts WebViewActivity with the expected title and url, read back through openedPage.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutUsActivityTest extends MineTest {

    @Test
    public void aboutShowsVersionAndOpensPages() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本号：v1.0.0 (build 1)", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());

        click(activity.findViewById(R.id.tv_contact2));
        assertTrue(openedPage(activity, "服务委托协议").endsWith("fwwt_all.html"));
        // The privacy link is found by its visible text across the whole window, and the first
        // match is clicked.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "《隐私政策》", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
        assertTrue(openedPage(activity, "隐私政策").endsWith("zb-privacy.html"));
        click(activity.findViewById(R.id.host));
        // The home link is opened with an empty title, and its full url is compared.
        assertEquals("http://www.company-home.example/", openedPage(activity, ""));
    }
}
