/*
 * Shows a swipe-back "about" screen whose only dynamic content is the version label, which
 * onCreate fills once from the app's version name and version code.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.utils.MUtils;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

public class AboutUsActivity extends SwipeBackActivity {

    @BindView(R.id.version_name) TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        // This must run after ButterKnife.bind, because version stays null until then. The label
        // combines the version name after "v" with the build code in parentheses.
        version.setText(String.format("版本号：v%s (build %s)",MUtils.getAppVersionName(this),MUtils.getAppVersionCode(this)));
    }
}
