package com.tordanix.crowdsourcing.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Measures of the screen a context shows on.
 */
public class ScreenUtil {
    private final Context context;

    public ScreenUtil(Context context) {
        this.context = context;
    }

    /**
     * Height in pixels of the on-screen navigation keys: the display's full height less the height
     * left to the app; 0 on devices without such keys.
     */
    public int getVirtualKeyHeight() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        // Real metrics count the whole display and plain metrics only the app's area; e.g. 2340
        // less 2208 gives 132.
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Never negative.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
