/*
 * Shows an about screen that displays the app's version and opens the agreement, privacy,
 * service-entrustment and home pages in an in-app web view. onCreate binds the version label and
 * the two click listeners before it formats the label, because the label field is null until
 * __bindViews runs. Two handlers are public and take a View, so they match a View click callback;
 * the other two are wired through debounced listeners.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.utils.MUtils;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

public class AboutUsActivity extends SwipeBackActivity {
    TextView version;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        __bindViews();
        __bindClicks();

        // With version name 1.2.0 and version code 15, the label ends in "v1.2.0 (build 15)".
        version.setText(String.format("版本号：v%s (build %s)",
                MUtils.getAppVersionName(this),
                MUtils.getAppVersionCode(this)));
    }

    private void __bindClicks()
    {
        findViewById(R.id.tv_contact2).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               contact2Show();
            }
        });
        findViewById(R.id.host).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onHost();
            }
        });

    }

    private void __bindViews()
    {
        version = findViewById(R.id.version_name);
    }

    public void contactShow(View v)
    {
        startWebView("http://www.docs-portal.example:8001/zb-agreement.html", "用户协议", false);
    }

    /**
     * 隐私协议
     */
    public void privateShow(View v)
    {
        startWebView("http://www.docs-portal.example:8001/zb-privacy.html", "隐私政策", false);
    }

    /**
     * 服务委托协议
     */
    void contact2Show()
    {
        startWebView("http://www.docs-portal.example:8001/fwwt_all.html", "服务委托协议", false);
    }

    void onHost()
    {
        startWebView("http://www.company-home.example/");
    }
}
