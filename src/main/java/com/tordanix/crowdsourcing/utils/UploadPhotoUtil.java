package com.tordanix.crowdsourcing.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tordanix.crowdsourcing.R;

/**
 * The bottom sheet that asks where a picture (or a document) comes from.
 */
public class UploadPhotoUtil {

    /**
     * The user's answer to the sheet; exactly one method is called per sheet.
     */
    public interface UploadEvent {
        void onCapture();

        void onGallery();

        void onDocument();

        /** The sheet was closed without a choice. */
        void onCancel();
    }

    /**
     * Shows the sheet at the bottom of rootView's window with "拍照", "从相册选择", "选择文件" (only
     * with showDocument) and "取消".
     */
    public static void showUploadImageDialog(Context context, ViewGroup rootView, boolean showDocument, UploadEvent event) {
        // Inflated with rootView for its layout parameters but not attached to it; the popup holds
        // the view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_upload_photo, rootView, false);
        // Focusable, so the sheet gets the back key, which also closes it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background lets a touch outside the sheet close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set once a choice is made, so closing the sheet afterwards is no cancel.
        final boolean[] chosen = {false};
        // Every close without a choice reports onCancel: back, an outside touch or the cancel
        // button.
        popupWindow.setOnDismissListener(() -> {
            if (!chosen[0]) {
                event.onCancel();
            }
        });
        view.findViewById(R.id.upload_capture).setOnClickListener(v -> {
            // Set before dismiss so the dismiss listener sees the choice and reports no cancel.
            chosen[0] = true;
            popupWindow.dismiss();
            // The choice is reported after the sheet has closed.
            event.onCapture();
        });
        view.findViewById(R.id.upload_gallery).setOnClickListener(v -> {
            chosen[0] = true;
            popupWindow.dismiss();
            event.onGallery();
        });
        View document = view.findViewById(R.id.upload_document);
        // A hidden row cannot be tapped, so onDocument comes only with showDocument.
        document.setVisibility(showDocument ? View.VISIBLE : View.GONE);
        document.setOnClickListener(v -> {
            chosen[0] = true;
            popupWindow.dismiss();
            event.onDocument();
        });
        // Only closes the sheet; the dismiss listener then reports onCancel.
        view.findViewById(R.id.upload_cancel).setOnClickListener(v -> popupWindow.dismiss());
        // rootView must be attached to a window.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
}
