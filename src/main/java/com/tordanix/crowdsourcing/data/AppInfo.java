package com.tordanix.crowdsourcing.data;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tordanix.crowdsourcing.bean.UserBean;

import java.io.File;

/**
 * What the running app knows about its user and device; the company and location are kept in
 * SharedPreference.
 */
public class AppInfo {
    /**
     * Shared by every screen; null until a user is loaded, so callers check before use.
     */
    public static UserBean userInfo;
    public static String deviceId;

    public static UserBean getUserInfo() {
        return userInfo;
    }

    /**
     * Not cached: every call reads SharedPreference, so the value survives a restart.
     */
    public static String getCompanyId() {
        return SharedPreference.getCompanyId();
    }

    public static void setCompanyId(String companyId) {
        SharedPreference.setCompanyId(companyId);
    }


    public static void setCompanyName(String companyName) {
        SharedPreference.setCompanyName(companyName);
    }

    /**
     * Stored as text through String.valueOf, so 31.2304 becomes "31.2304" and getLatitude returns
     * that text, not a double.
     */
    public static void setLatitude(double latitude) {
        SharedPreference.setLAT(String.valueOf(latitude));
    }

    public static String getLatitude() {
        return SharedPreference.getLAT();
    }

    public static void setLongitude(double longitude) {
        SharedPreference.setLNG(String.valueOf(longitude));
    }

    public static String getLongitude() {
        return SharedPreference.getLNG();
    }

    /**
     * A new file in the app's cache for the camera to write to, shared through MyProvider.
     */
    public static Uri getImgCacheUri(Context context) {
        // Falls back to the internal cache when external storage is unavailable and
        // getExternalCacheDir returns null.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "images");
        // The result is ignored; a folder that already exists is fine.
        dir.mkdirs();
        // A millisecond timestamp name gives each call a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // The authority must match the FileProvider declared as "<package>.fileprovider" with the
        // images folder in its paths, or this throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
