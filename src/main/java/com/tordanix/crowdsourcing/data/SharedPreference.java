/*
 * Wraps the app's default SharedPreferences behind static helpers: generic typed get and set
 * overloads, plus named accessors for login, company, location, consent and push settings, each of
 * which pins its key to one type and default. Every write goes through apply(), which updates the
 * in-memory map at once and writes to disk in the background, so a read right after a set sees the
 * new value. String writes through the private setter remove the key on empty input, so the next
 * read returns the getter's default.
 */
package com.tordanix.crowdsourcing.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tordanix.crowdsourcing.SApplication;

public class SharedPreference {

    /**
     * Resolved once, when the class first loads, from whatever SApplication.getInstance() returns
     * at that moment.
     */
    private static final SharedPreferences sSharedPreferences
            = PreferenceManager.getDefaultSharedPreferences(SApplication.getInstance());

    /**
     * These strings are the keys on disk; changing one leaves values saved under the old name
     * unread.
     */
    private static final String IS_FIRST = "is_first"; //应用首次安装使用
    private static final String USER_ID = "USER_ID"; //用户ID
    private static final String TICKET = "Ticket";
    private static final String USER_INFO = "USER_INFO"; //用户信息(Json串)
    private static final String COMPANY_NAME = "company_name"; //选中的公司名
    private static final String COMPANY_ID = "company_id"; //选中的公司Id
    private static final String LNG_ARG = "LNG_ARG"; //经度
    private static final String LAT_ARG = "LAT_ARG"; //纬度
    private static final String ACCOUNT = "account"; //登录账号
    private static final String AGREE = "agree_app_privacy_policy";  //是否同意app隐私政策
    private static final String OPEN_PUSH = "open_push";  //是否开启推送
    private static final String NOTIFICATION_PERMISSION_DATE = "NOTIFICATION_PERMISSION_DATE";  //通知权限弹窗时间


    // 空值时移除该键
    private static void setPreference(String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so either one clears the key; for
        // example, setLNG("") makes getLNG() fall back to "0".
        if (TextUtils.isEmpty(value)) {
            sSharedPreferences.edit().remove(key).apply();
        } else {
            sSharedPreferences.edit().putString(key, value).apply();
        }
    }

    public static void setPreference(String key, boolean value) {
        sSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void setPreference(String key, int value) {
        sSharedPreferences.edit().putInt(key, value).apply();
    }

    public static void setPreference(String key, long value) {
        sSharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Unlike the private string setter, this stores an empty string as a value instead of removing
     * the key.
     */
    public static void setStringPreference(String key, String value) {
        sSharedPreferences.edit().putString(key, value).apply();
    }

    private static String getPreference(String key) {
        return getPreference(key, "");
    }

    public static String getPreference(String key, String defValue) {
        return sSharedPreferences.getString(key, defValue);
    }

    /**
     * SharedPreferences throws ClassCastException when a key holds a different type than the one
     * requested, so each key must always be written and read with the same type; USER_ID, for one,
     * is an int.
     */
    public static int getPreference(String key, int defValue) {
        return sSharedPreferences.getInt(key, defValue);
    }

    public static long getPreference(String key, long defValue) {
        return sSharedPreferences.getLong(key, defValue);
    }

    public static boolean getBooleanPreference(String key, boolean defValue) {
        return sSharedPreferences.getBoolean(key, defValue);
    }

    public static void setIsFirst(boolean isFirst) {
        setPreference(IS_FIRST, isFirst);
    }

    /**
     * Defaults to true, so a fresh install reports first use until setIsFirst(false) is stored.
     */
    public static Boolean getIsFirst() {
        return getBooleanPreference(IS_FIRST, true);
    }

    public static void setUserId(int userId) {
        setPreference(USER_ID, userId);
    }

    public static int getUserId() {
        return getPreference(USER_ID, 0);
    }

    public static void setTicket(String ticket) {
        setPreference(TICKET, ticket);
    }

    public static String getTicket() {
        // A missing ticket or account comes back as "" through the private getter's default.
        return getPreference(TICKET);
    }

    public static void setUserInfo(String userInfo) {
        setPreference(USER_INFO, userInfo);
    }

    public static String getUserInfo() {
        return getPreference(USER_INFO);
    }


    public static void setCompanyName(String companyName) {
        setPreference(COMPANY_NAME, companyName);
    }

    public static String getCompanyName() {
        return getPreference(COMPANY_NAME, "");
    }

    public static void setCompanyId(String companyId) {
        setPreference(COMPANY_ID, companyId);
    }

    public static String getCompanyId() {
        return getPreference(COMPANY_ID, "");
    }

    public static void setLNG(String LNG) {
        setPreference(LNG_ARG, LNG);
    }

    public static String getLNG() {
        return getPreference(LNG_ARG, "0");
    }

    public static void setLAT(String LAT) {
        setPreference(LAT_ARG, LAT);
    }

    public static String getLAT() {
        return getPreference(LAT_ARG, "0");
    }

    public static void setAccount(String account) {
        setPreference(ACCOUNT, account);
    }

    public static String getAccount() {
        return getPreference(ACCOUNT);
    }

    public static void setContactAgree(boolean agree) {
        setPreference(AGREE, agree);
    }

    public static boolean getContactAgree() {
        // The privacy agreement defaults to false while push defaults to true, so an untouched
        // install counts as not agreed but with push enabled.
        return getBooleanPreference(AGREE, false);
    }

    public static void setOpenPush(boolean openPush) {
        setPreference(OPEN_PUSH, openPush);
    }

    public static boolean getOpenPush() {
        return getBooleanPreference(OPEN_PUSH, true);
    }

    /**
     * Stored as an int under its own key; reading before any write returns 0.
     */
    public static void setNotificationPermissionDate(int times){
        setPreference(NOTIFICATION_PERMISSION_DATE, times);
    }

    public static int getNotificationPermissionDate() {
        return getPreference(NOTIFICATION_PERMISSION_DATE,0);
    }


}
