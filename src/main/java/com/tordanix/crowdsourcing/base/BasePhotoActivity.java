package com.tordanix.crowdsourcing.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.utils.UploadPhotoUtil;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Activity twin of BasePhotoFragment: picks a photo by camera or gallery, uploads it and reports
 * the uploaded file to onUploadCompleted.
 */
public class BasePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera answers with no intent when it wrote to the given file, so the result always
        // goes to TakePhoto.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            // As in BasePhotoFragment: screens read the picked image's compress path.
            takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), true);
        }
        return takePhoto;
    }

    /**
     * Shows the camera/gallery sheet over rootView.
     */
    protected void showImageDialog(ViewGroup rootView) {
        UploadPhotoUtil.showUploadImageDialog(this, rootView, false, new UploadPhotoUtil.UploadEvent() {
            @Override
            public void onCapture() {
                getTakePhoto().onPickFromCapture(AppInfo.getImgCacheUri(BasePhotoActivity.this));
            }

            @Override
            public void onGallery() {
                getTakePhoto().onPickFromGallery();
            }

            @Override
            public void onDocument() {
            }

            @Override
            public void onCancel() {
                takeCancel();
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result == null || result.getImage() == null || result.getImage().getOriginalPath() == null) {
            return;
        }
        String path = result.getImage().getOriginalPath();
        Api.uploadFile(path, new ResultCallback<FileBean>(this) {
            @Override
            public void onSuccess(FileBean data) {
                onUploadCompleted(result, data, path);
            }
        });
    }

    /**
     * Hook for subclasses; called after a successful upload with the picked file's local path.
     */
    public void onUploadCompleted(TResult result, FileBean file, String localPath) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
