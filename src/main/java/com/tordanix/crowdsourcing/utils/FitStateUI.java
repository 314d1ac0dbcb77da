package com.tordanix.crowdsourcing.utils;

import android.content.Context;
import android.view.View;

/**
 * Fits content drawn under a transparent status bar.
 */
public class FitStateUI {
    /**
     * Pads the view's top by the status bar's height, so its content starts below the bar.
     */
    public static void setStatusBarHeight(Context context, View view) {
        // An id of 0 means the system has no such dimension; then the top padding becomes 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // The top padding is replaced, not added to, so a second call does not double it.
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
