/*
 * Hosts a BaseWebViewFragment that shows the page at the url extra, with the title extra in the
 * title bar; intent() builds the matching extras. Key presses go to the fragment first and reach
 * the default handling only when it returns false.
 */
package com.tordanix.crowdsourcing.ui.general;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.base.BaseWebViewFragment;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

/**
 * Shows a web page (extras url and title) under the title bar; back steps back through the page's
 * history first.
 */
public class WebViewActivity extends SwipeBackActivity {
    private BaseWebViewFragment fragment;

    /**
     * Builds the launch intent; showPhotoDialog and isFit are handed on to the fragment in
     * onCreate.
     */
    public static Intent intent(Context context, String url, String title, boolean showPhotoDialog, boolean isFit) {
        return new Intent(context, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("showPhotoDialog", showPhotoDialog)
                .putExtra("isFit", isFit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TitleBarView) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("title"));
        // With the extras missing, isFit falls back to false and showPhotoDialog to true; the
        // third argument is always passed as 0.
        fragment = BaseWebViewFragment.newInstance(getIntent().getStringExtra("url"),
                getIntent().getBooleanExtra("isFit", false), 0,
                getIntent().getBooleanExtra("showPhotoDialog", true));
        transFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // fragment is set in onCreate, which runs before any key event reaches the activity.
        return fragment.onKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }
}
