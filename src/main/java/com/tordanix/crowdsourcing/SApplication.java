package com.tordanix.crowdsourcing;

import android.app.Application;
import android.provider.Settings;

import com.tordanix.crowdsourcing.data.AppInfo;

/**
 * The application; keeps itself reachable for code without a Context, such as SharedPreference.
 */
public class SApplication extends Application {
    private static SApplication instance;

    public static SApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run; Api.open reads the base URL through it.
        instance = this;
        // Read once at start; stays null if the platform has no ANDROID_ID.
        AppInfo.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
