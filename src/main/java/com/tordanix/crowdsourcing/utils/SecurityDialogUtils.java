/*
 * Shows an alert whose agree and reject buttons report the choice to the listener given at
 * construction.
 */
package com.tordanix.crowdsourcing.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.tordanix.crowdsourcing.R;

/**
 * The consent dialog shown before the app starts its push and SMS services.
 */
public class SecurityDialogUtils {
    private final Activity activity;
    private final ISecurityEvent event;

    public interface ISecurityEvent {
        void onAgree();

        void onReject();
    }

    public SecurityDialogUtils(Activity activity, ISecurityEvent event) {
        this.activity = activity;
        this.event = event;
    }

    public void showSecurityDialog() {
        // Not cancelable, so Back and outside touches can't close it; it ends only through a
        // button, and each button calls exactly one listener method.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.security_title)
                .setMessage(R.string.security_message)
                .setCancelable(false)
                .setPositiveButton(R.string.security_agree, (dialog, which) -> event.onAgree())
                .setNegativeButton(R.string.security_reject, (dialog, which) -> event.onReject())
                .show();
    }
}
