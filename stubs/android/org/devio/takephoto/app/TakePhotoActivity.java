// Stand-in for TakePhoto 4.1.0 (org.devio.takephoto), which no registry here serves.
package org.devio.takephoto.app;

import android.app.Activity;

/**
 * The library's ready-made photo activity; the app only uses its class name, as a log tag.
 */
public class TakePhotoActivity extends Activity {
}
