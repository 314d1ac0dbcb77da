/*
 * Binds a SettingActivity to its layout. The constructor looks up two views into the activity's
 * fields. It also attaches click listeners to five other views, which forward taps to exit, about,
 * changePwd, update and clear on the activity. Each clickable view is kept in a field of its own
 * so unbind can detach its listener later. unbind works once: it drops the target first and then
 * clears the fields and listeners, and a second call throws IllegalStateException.
 */
package com.tordanix.crowdsourcing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is null once unbind has run, which is how a repeated
     * unbind is detected.
     */
    private SettingActivity target;

    private View settingExitView;
    private View mySettingAboutUsView;
    private View settingCheckUpdateView;
    private View mySettingChangePwdView;
    private View settingLlClearView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Without an explicit root, views are searched from the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.all_cache, "field 'tvCache'", TextView.class);
        target.llExit = Utils.findRequiredViewAsType(source, R.id.ll_exit, "field 'llExit'", LinearLayout.class);
        // Click-only views are not stored on the activity, so this class keeps its own reference
        // for unbind.
        view = Utils.findRequiredView(source, R.id.setting_exit, "method 'exit'");
        settingExitView = view;
        // The debouncing listener ignores a second tap that arrives before the first is handled,
        // so a quick double tap calls exit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_setting_about_us, "method 'about'");
        mySettingAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_setting_change_pwd, "method 'changePwd'");
        mySettingChangePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_check_update, "method 'update'");
        settingCheckUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.update();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_ll_clear, "method 'clear'");
        settingLlClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means a later call hits the check above, even if a
        // step below throws.
        this.target = null;

        target.tvCache = null;
        target.llExit = null;

        // Listeners are removed before the references drop, because each anonymous listener
        // captures the activity.
        settingExitView.setOnClickListener(null);
        settingExitView = null;
        mySettingAboutUsView.setOnClickListener(null);
        mySettingAboutUsView = null;
        mySettingChangePwdView.setOnClickListener(null);
        mySettingChangePwdView = null;
        settingCheckUpdateView.setOnClickListener(null);
        settingCheckUpdateView = null;
        settingLlClearView.setOnClickListener(null);
        settingLlClearView = null;
    }
}
