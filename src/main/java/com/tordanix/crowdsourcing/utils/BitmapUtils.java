package com.tordanix.crowdsourcing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap conversions.
 */
public class BitmapUtils {
    /**
     * The image file at the path as a JPEG in Base64 text without line breaks; null when the file
     * is not an image.
     */
    public static String bitmapToBase64(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 of 100, whatever the file's own format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        // NO_WRAP leaves out the line breaks Base64 adds every 76 characters by default.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
