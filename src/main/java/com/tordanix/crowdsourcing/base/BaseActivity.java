package com.tordanix.crowdsourcing.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.account.LoginActivity;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;

/**
 * Base of every screen: starting other screens and web pages, the status bar, a hosted fragment.
 */
public class BaseActivity extends AppCompatActivity {

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // The bundle's entries are copied into the intent's extras.
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * With needLogin, a user who is not logged in is sent to the login screen instead.
     */
    public void startActivity(Class<?> cls, boolean needLogin) {
        // Only the class is passed on, so LoginActivity is not told which screen was asked for.
        startActivity(needLogin && AppInfo.userInfo == null ? LoginActivity.class : cls);
    }

    public void startWebView(String url) {
        // The shorter overloads fill in an empty title, showPhotoDialog true and isFit false.
        startWebView(url, "");
    }

    public void startWebView(String url, String title) {
        startWebView(url, title, true);
    }

    public void startWebView(String url, String title, boolean showPhotoDialog) {
        startWebView(url, title, showPhotoDialog, false);
    }

    /**
     * Opens the page in WebViewActivity, for a result, so the caller can refresh when it returns.
     */
    public void startWebView(String url, String title, boolean showPhotoDialog, boolean isFit) {
        // Request code 1 marks this page's return in onActivityResult.
        startActivityForResult(WebViewActivity.intent(this, url, title, showPhotoDialog, isFit), 1);
    }

    /**
     * Draws the screen under a transparent status bar; lightBar asks for dark status bar icons.
     */
    public void setWindowTrans(Activity activity, boolean translucent, boolean lightBar) {
        // LAYOUT_STABLE keeps the content insets steady when the bars change. The flags built here
        // replace every earlier system UI flag, unlike setLightMode, which adds to them.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // A transparent colour only shows the content because LAYOUT_FULLSCREEN lets it draw
            // under the bar.
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Asks for dark status bar icons, for screens with a light top.
     */
    public void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs into the current flags, so flags set by setWindowTrans stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Shows the fragment in the layout's fragment_container.
     */
    public void transFragment(Fragment fragment) {
        // Replace removes any fragment already in the container. Commit runs later and throws if
        // called after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
