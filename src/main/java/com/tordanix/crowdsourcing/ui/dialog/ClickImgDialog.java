/*
 * Shows a full-width action popup at the bottom with cancel, view and delete entries. View and
 * delete forward to the caller's IClickImg before dismissing, and cancel only dismisses. The host
 * window is dimmed to alpha 0.3 while the popup shows, and the dismiss listener resets it to 1
 * however the popup closes.
 */
package com.tordanix.crowdsourcing.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tordanix.crowdsourcing.R;

public class ClickImgDialog {
    public static void showDialog(Activity context, final IClickImg clickImg) {
        // Inflated with no parent because the PopupWindow hosts the layout; its size comes from
        // the PopupWindow constructor instead.
        @SuppressLint("InflateParams") View menuView = context.getLayoutInflater().inflate(R.layout.popupwindow_click_img, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final PopupWindow mPopupWindow = new PopupWindow(menuView, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);

        menuView.findViewById(R.id.cancel).setOnClickListener(view -> mPopupWindow.dismiss());
        menuView.findViewById(R.id.view).setOnClickListener(view -> {
            clickImg.onViewClick();
            mPopupWindow.dismiss();
        });
        menuView.findViewById(R.id.delete).setOnClickListener(view -> {
            clickImg.onDeleteClick();
            mPopupWindow.dismiss();
        });
        // Set before showAtLocation so the style applies to this showing.
        mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        mPopupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.3f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        });

    }

    /**
     * Callbacks for the two actions. Each runs before the popup is dismissed, so the dismiss
     * listener's alpha reset happens after it.
     */
    public interface IClickImg {
        void onViewClick();

        void onDeleteClick();
    }
}
