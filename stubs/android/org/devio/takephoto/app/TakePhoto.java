// Stand-in for TakePhoto 4.1.0 (org.devio.takephoto), which no registry here serves.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;

/**
 * Takes a photo with the camera or picks one from the gallery and reports it to a
 * {@link TakeResultListener}.
 */
public interface TakePhoto {
    /** Opens the camera, which writes the photo to {@code outPutUri}. */
    void onPickFromCapture(Uri outPutUri);

    /** Opens the gallery to pick one image. */
    void onPickFromGallery();

    /** Records the compression settings; nothing is compressed. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** Hands a camera or gallery result on to the listener. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Receives the outcome of a capture or pick. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
