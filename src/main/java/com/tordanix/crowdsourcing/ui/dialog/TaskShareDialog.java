/*
 * Builds a share popup at the bottom of the screen for a task. It fills the title and price from
 * TaskDetailBean, requests a QR code image for the task id through Api.getWxQrCode, and draws the
 * image once the base64 reply arrives. On submit, it saves the content frame through
 * MUtils.saveImageFromUI, shows a toast and dismisses. The popup is shown without waiting for the
 * request, so the code image can appear after the sheet is already visible. The host window dims
 * to 0.3 while the popup is open and returns to 1 on dismissal.
 */
package com.tordanix.crowdsourcing.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;
import com.tordanix.crowdsourcing.utils.MUtils;

public class TaskShareDialog {
    public static void showDialog(Activity context, TaskDetailBean taskDetailBean) {
        @SuppressLint("InflateParams") View menuView = context.getLayoutInflater().inflate(R.layout.popupwindow_task_share, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final PopupWindow mPopupWindow = new PopupWindow(menuView, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);

        menuView.findViewById(R.id.cancel).setOnClickListener(view -> mPopupWindow.dismiss());
        // This frame is what the submit handler passes to MUtils.saveImageFromUI.
        FrameLayout content = menuView.findViewById(R.id.content);
        TextView title = menuView.findViewById(R.id.title);
        title.setText(taskDetailBean.getTask().getName());
        TextView price = menuView.findViewById(R.id.price);
        price.setText(taskDetailBean.getTask().getTaskPrice());

        // This is a raw ResultCallback with no type argument, since only the string payload is
        // used.
        Api.getWxQrCode(taskDetailBean.getTask().getTaskId(), new ResultCallback(context) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccessString(String data, String message, int status) {
                super.onSuccessString(data, message, status);
                // data is base64 text of the image bytes. decodeByteArray returns null for bytes
                // that are not a supported image, and setting null leaves the ImageView empty.
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                ImageView imageView = menuView.findViewById(R.id.img_code);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        });

        menuView.findViewById(R.id.btn_submit).setOnClickListener(view -> {
            // The file name takes the task's getId rather than getTaskId, e.g. id 42 gives
            // task42.jpg, so saving the same task again uses the same name.
            MUtils.saveImageFromUI(context, content, String.format("task%s.jpg", taskDetailBean.getTask().getId()));
            Toast.makeText(context, "邀请二维码图片已保存至相册", Toast.LENGTH_SHORT).show();
            mPopupWindow.dismiss();
        });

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
}
