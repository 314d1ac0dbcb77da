// Stand-in for TakePhoto 4.1.0 (org.devio.takephoto), which no registry here serves.
package org.devio.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The Activity, or the Fragment, that starts the camera or gallery and receives the result.
 */
public class TContextWrap {
    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(null, fragment);
    }

    /** The activity, or the fragment's activity. */
    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** The fragment, or null when wrapping an activity. */
    public Fragment getFragment() {
        return fragment;
    }
}
