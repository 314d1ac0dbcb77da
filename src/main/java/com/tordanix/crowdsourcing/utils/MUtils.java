package com.tordanix.crowdsourcing.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.general.WebViewActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * Small helpers: sizes, drawables, app version, camera and album permissions, saving a view as a
 * picture, and the welfare web pages.
 */
public class MUtils {
    /** The welfare store page; %s is the user id. */
    private static final String FULI_URL = "http://www.crowdtask.example/successApp/fuli.html?userId=%s";
    /** The welfare theme (campaign) page; %s is the user id. */
    private static final String FULI_THEME_URL = "http://www.crowdtask.example/successApp/fuliTheme.html?userId=%s";
    /**
     * The result of the request reaches the activity's onRequestPermissionsResult with this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    public static int dip2px(Context context, float dp) {
        // Truncated toward zero: 1.5 dp at density 2.75 is 4.125, so 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The drawable with its bounds set to its own size, ready for setCompoundDrawables.
     */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Without bounds the drawable has zero size and draws nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Height in pixels of the system status bar.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the system has no such dimension.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static String getAppVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static long getAppVersionCode(Context context) {
        // Uses the long version code, which also includes versionCodeMajor on Android 9 and later.
        return PackageInfoCompat.getLongVersionCode(getPackageInfo(context));
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The points balance as text, without trailing zeros: 120 gives "120", 12.5 gives "12.5".
     */
    public static String formatBalance(double balance) {
        // At most two decimals, so 3.456 gives "3.46".
        return new DecimalFormat("0.##").format(balance);
    }

    /**
     * The permissions the camera and album features need: the camera, and reading pictures.
     */
    private static String[] permissions() {
        // From Android 13 on, reading pictures needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String read = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        return new String[]{Manifest.permission.CAMERA, read};
    }

    /**
     * Whether the camera and album permissions are all granted.
     */
    public static boolean checkPermission(Activity activity) {
        // Answers false at the first permission not granted.
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for the camera and album permissions.
     */
    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, permissions(), PERMISSION_REQUEST_CODE);
    }

    /**
     * Draws the view into a bitmap and saves it as a JPEG with the file name in the pictures
     * album; answers whether it was saved.
     */
    public static boolean saveImageFromUI(Activity activity, View view, String fileName) {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, the picture goes under Pictures; older versions use the media
            // store's default place.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Null when the media store refuses the entry.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            // Full quality; false when no stream could be opened or compressing fails.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Opens the welfare store page.
     */
    public static void startFuliWeb(Context context) {
        // Shows the photo dialog and does not fit the page.
        context.startActivity(WebViewActivity.intent(context, String.format(FULI_URL, userId()), "福利超市", true, false));
    }

    /**
     * Opens the welfare theme page, the target of the welfare images.
     */
    public static void startFuliThemeWeb(Context context) {
        context.startActivity(WebViewActivity.intent(context, String.format(FULI_THEME_URL, userId()), "福利专题", true, false));
    }

    private static String userId() {
        // Without a signed-in user, the page's address gets an empty user id.
        return AppInfo.userInfo == null ? "" : AppInfo.userInfo.getUserId();
    }
}
