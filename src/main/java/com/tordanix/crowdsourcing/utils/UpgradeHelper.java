package com.tordanix.crowdsourcing.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's update check. The backend offers no version query (Api has no such call), so the
 * installed version, read from PackageManager, is the newest known one and nothing is downloaded.
 */
public class UpgradeHelper {
    private final Context context;

    public UpgradeHelper(Context context) {
        this.context = context;
    }

    /**
     * Checks for a newer version; with showTip (a user's own check) the result is told in a toast,
     * otherwise the check is silent.
     */
    public void checkUpdate(boolean showTip) {
        // No newer version can be known, so there is never an update to offer.
        if (showTip) {
            Toast.makeText(context, String.format("当前已是最新版本 v%s", MUtils.getAppVersionName(context)),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
