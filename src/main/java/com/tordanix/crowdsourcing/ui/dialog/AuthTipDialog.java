/*
 * Shows a centred popup holding an image that Glide loads from the SystemSettingBean. Tapping the
 * image calls MUtils.startFuliThemeWeb and closes the popup, while the close icon only closes it.
 * While the popup is open, the host window's alpha is lowered to 0.8, and it is set back to 1 on
 * dismissal.
 */
package com.tordanix.crowdsourcing.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.SystemSettingBean;
import com.tordanix.crowdsourcing.utils.MUtils;

public class AuthTipDialog {
    public static void showDialog(Activity context, ViewGroup parent, SystemSettingBean systemSettingBean) {
        View menuView = context.getLayoutInflater().inflate(R.layout.popupwindow_auth_tip, parent, false);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is the screen width minus MUtils.dip2px(context, 40). The final true makes the
        // popup focusable so it receives key and touch events.
        PopupWindow mPopupWindow = new PopupWindow(menuView, dm.widthPixels - MUtils.dip2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Outside-touch dismissal relies on a background being set; this one wraps a null bitmap,
        // so it draws nothing.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);

        ImageView imageView = menuView.findViewById(R.id.bg);
        Glide.with(context).load(systemSettingBean.getImage()).into(imageView);
        imageView.setOnClickListener(view -> {
            MUtils.startFuliThemeWeb(context);
            mPopupWindow.dismiss();
        });
        menuView.findViewById(R.id.iv_close).setOnClickListener(view -> mPopupWindow.dismiss());

        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // lp is the window's attributes object, and the dismiss listener captures this same
        // instance to set alpha back to 1.
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.8f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        });
    }
}
