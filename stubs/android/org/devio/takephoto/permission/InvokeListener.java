// Stand-in for TakePhoto 4.1.0 (org.devio.takephoto), which no registry here serves.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

/**
 * Asked before a camera or gallery call runs; the call goes ahead only when this returns GRANTED.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
