package com.tordanix.crowdsourcing.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;

/**
 * The app's update check: compares the installed version with the newest one the backend names.
 */
public class UpgradeHelper {
    private final Context context;

    public UpgradeHelper(Context context) {
        this.context = context;
    }

    /**
     * A newer version is always announced; with showTip (a user's own check) being up to date is
     * told too.
     */
    public void checkUpdate(boolean showTip) {
        Api.getAppVersion(new ResultCallback(context) {
            @Override
            public void onSuccessString(String data, String message, int status) {
                // data must be a JSON object with versionCode and versionName.
                JsonObject latest = JsonParser.parseString(data).getAsJsonObject();
                // Compares version codes, not names; only a strictly greater code counts as newer.
                if (latest.get("versionCode").getAsLong() > MUtils.getAppVersionCode(context)) {
                    // Showing a dialog needs an activity context.
                    new AlertDialog.Builder(context)
                            .setTitle("发现新版本")
                            .setMessage(String.format("最新版本 v%s，请前往应用商店更新", latest.get("versionName").getAsString()))
                            .setPositiveButton("知道了", null)
                            .show();
                } else if (showTip) {
                    // Names the installed version, not the backend's.
                    Toast.makeText(context, String.format("当前已是最新版本 v%s", MUtils.getAppVersionName(context)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
