/*
 * Adds camera, gallery and document picking to a fragment through the TakePhoto library, then
 * either uploads the chosen image or hands it over as base64. showImageDialog sets the mode flags
 * and opens the picker sheet. Capture and gallery run through a permission-checking proxy, while
 * the document option starts a system chooser directly. onActivityResult uses the openDocument
 * flag to send the answer to TakePhoto or to takeDocument, and TakePhoto then calls takeSuccess,
 * takeFail or takeCancel. Subclasses receive results through the empty hooks onCovertBase64,
 * takeDocument and onUploadCompleted.
 */
package com.tordanix.crowdsourcing.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.utils.BitmapUtils;
import com.tordanix.crowdsourcing.utils.MUtils;
import com.tordanix.crowdsourcing.utils.UploadPhotoUtil;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class BasePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {


    private static final String TAG = TakePhotoActivity.class.getName();
    /**
     * 是否转为base64
     */
    private boolean covertBase64 = false;

    /**
     * 是否调文档选择
     */
    private boolean openDocument = false;

    /**
     * 多个文件选择类型
     */
    public static final String DOC = "application/msword";
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String PDF = "application/pdf";


    /**
     * Holds the call that invoke found waiting on permissions, so onRequestPermissionsResult can
     * resume it once the user answers.
     */
    private InvokeParam invokeParam;


    /**
     * Created lazily by getTakePhoto. setMaxSize reads this field directly, so getTakePhoto must
     * have run first, which onCreate ensures.
     */
    private TakePhoto takePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the proxy and lets TakePhoto restore its own saved state before the superclass
        // runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Runs after getTakePhoto, so takePhoto is non-null; this 50 * 1000 limit replaces the
        // 300 * 1024 one set when the instance was built.
        setMaxSize(50 * 1000);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its own state in the same bundle as the fragment.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is a cancel, except from the camera, which answers OK without one because
        // it wrote the photo to the output location it was given.
        if (data == null && (openDocument || resultCode != Activity.RESULT_OK)) {
            takeCancel();
        } else {
            // The openDocument flag decides the route, not the request code. It stays set until
            // the next showImageDialog call.
            if (openDocument) {
                takeDocument(data.getData());
            } else {
                getTakePhoto().onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the grant results to a permission type. handlePermissionsResult then uses the
        // stored invokeParam to continue or report the waiting call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * Builds the proxy once so permission checks go through invoke, with a 300 * 1024 compress
     * limit that setMaxSize may replace.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy routes each TakePhoto call through invoke below before the real
            // TakePhotoImpl runs.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
            CompressConfig compressConfig = CompressConfig.ofDefaultConfig();
            compressConfig.setMaxSize(300 * 1024);
            takePhoto.onEnableCompress(compressConfig, true);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result!=null){
            if (result.getImage() != null) {
                //取压缩的返回值，如果未压缩，则返回原图路径
                String path;
                // Uses the compressed file only when compression happened and produced a path;
                // otherwise it falls back to the original.
                if (result.getImage().isCompressed() && result.getImage().getCompressPath() != null) {
                    path = result.getImage().getCompressPath();
                } else {
                    path = result.getImage().getOriginalPath();
                }
                if (path == null) {
                    return;
                }
                // Base64 mode skips the upload and passes the encoded image to onCovertBase64.
                if (covertBase64) {
                    onCovertBase64(BitmapUtils.bitmapToBase64(path));
                } else {
                    // The upload is asynchronous: onUploadCompleted is called only from onSuccess,
                    // after the log line below has already run.
                    Api.uploadFile(path, new ResultCallback<FileBean>(getContext()) {
                        @Override
                        public void onSuccess(FileBean data) {
                            super.onSuccess(data);
                            onUploadCompleted(result,data);
                        }
                    });
                }
                Log.i(TAG, "takeSuccess：" + path);
            }

        }
    }

    protected  void showImageDialog(ViewGroup rootView, boolean convertBase64,boolean showDocument){
        // Missing permissions only bring up this rationale dialog. The picker sheet below opens in
        // either case, and capture or gallery still pass through the proxy's check.
        if (!MUtils.checkPermission(requireActivity())) {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setIcon(R.mipmap.ic_launcher_xy)
                    .setTitle("温馨提示")
                    .setMessage("由于此功能依赖相册或拍照功能，接下来会申请访问【拍照】以及【相册】等相关权限，请问是否继续？")
                    .setPositiveButton("继续", (dialogInterface, which) -> MUtils.requestPermission(getActivity()))
                    .setNegativeButton("稍后", (dialogInterface, which) -> dialogInterface.dismiss()).create();
            dialog.show();
        }
        // Each call resets both flags, so a document pick from an earlier sheet does not send
        // later camera results to takeDocument.
        this.covertBase64=convertBase64;
        this.openDocument=false;
        UploadPhotoUtil.showUploadImageDialog(requireContext(),rootView, showDocument,new UploadPhotoUtil.UploadEvent() {
            @Override
            public void onCapture() {
                    // The camera writes to this cache URI, which is why onActivityResult accepts
                    // an OK result with no intent.
                    getTakePhoto().onPickFromCapture(AppInfo.getImgCacheUri(getContext()));
            }

            @Override
            public void onGallery() {
                getTakePhoto().onPickFromGallery();
            }

            @Override
            public void onDocument() {
                //打开文件管理器
                openDocument =true;
                // The flag set just above makes the result reach takeDocument instead of
                // TakePhoto.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any type opens the picker; EXTRA_MIME_TYPES narrows it to the accepted ones.
                intent.setType("*/*");
                String[] mimetypes = {DOC,DOCX,PDF};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                // Request code 1 is never checked when the result returns; routing relies on
                // openDocument alone.
                startActivityForResult(Intent.createChooser(intent, "选择需要上传的文件"), 1);
            }

            @Override
            public void onCancel() {
                takeCancel();
            }
        });
    }

    /**
     * Empty hook that receives the encoded image in base64 mode.
     */
    public void onCovertBase64(String base64){

    }

    /**
     * Empty hook that receives the picked document URI, which is null when the result intent
     * carried no data.
     */
    protected void takeDocument(Uri uri){

    }

    /**
     * Empty hook called after a successful upload, with both the pick result and the returned file
     * record.
     */
    public void onUploadCompleted(TResult result,FileBean file){

    }



    /**
     * Shorter form that leaves the document option hidden.
     */
    protected void showImageDialog(ViewGroup rootView, boolean covertBase64) {
        showImageDialog(rootView,covertBase64,false);
    }



    protected void setMaxSize(int maxSize) {
        // Builds a fresh config that holds only the size limit and replaces the whole earlier
        // config, not just its limit.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).create();
        takePhoto.onEnableCompress(config, true);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {

        // WAIT means permissions must still be requested. The call is kept so it can be replayed
        // after the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
