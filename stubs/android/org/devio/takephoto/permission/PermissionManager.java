// Stand-in for TakePhoto 4.1.0 (org.devio.takephoto), which no registry here serves.
package org.devio.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.Method;

/**
 * Permission checks around TakePhoto calls. The stand-in treats its permissions as granted.
 */
public class PermissionManager {
    /** Outcome of a permission check. */
    public enum TPermissionType {
        GRANTED, DENIED, WAIT
    }

    /** Always GRANTED: the stand-in asks for no permissions of its own. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        return TPermissionType.GRANTED;
    }

    /** GRANTED when every requested permission was granted, otherwise DENIED. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions,
                                                             int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * Resumes a call that waited on permissions when they were granted, or reports a failure when
     * they were denied. Does nothing when no call was waiting.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type,
                                               InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (invokeParam == null) {
            return;
        }
        if (type == TPermissionType.GRANTED) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (type == TPermissionType.DENIED) {
            listener.takeFail(TResult.of(null), "没有相机或存储权限");
        }
    }
}
