/*
 * Connects SignedActivity to its layout. The constructor looks up nine views into the activity's
 * fields. It also wires taps on the photo, submit and change-location views to onImgClick,
 * onSubmitClick and onChangeLocation. Those three clickable views are kept here as well, so unbind
 * can remove their listeners. unbind works once: it nulls the target first, then every field it
 * filled, and a second call throws IllegalStateException.
 */
package com.tordanix.crowdsourcing.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class SignedActivity_ViewBinding implements Unbinder {
    /**
     * This is null after unbind, and that is the only state marking the binding as cleared.
     */
    private SignedActivity target;

    private View signImgView;
    private View submitView;
    private View signChangeLocationView;

    @UiThread
    public SignedActivity_ViewBinding(SignedActivity target) {
        // The search starts at the decor view, so setContentView must already have run on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignedActivity_ViewBinding(final SignedActivity target, View source) {
        this.target = target;

        View view;
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", TextureMapView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.sign_location, "field 'tvLocation'", TextView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        // sign_img is both a field and a click target. It is looked up once as a plain View and
        // then cast, so one lookup serves both uses.
        view = Utils.findRequiredView(source, R.id.sign_img, "field 'imageView' and method 'onImgClick'");
        // castView fails with the quoted field description if the view found is not an ImageView.
        target.imageView = Utils.castView(view, R.id.sign_img, "field 'imageView'", ImageView.class);
        signImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgClick();
            }
        });
        // Each of these lookups throws if its id is absent or has the wrong type, so a broken
        // layout fails here rather than on first use.
        target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", EditText.class);
        target.signDate = Utils.findRequiredViewAsType(source, R.id.sign_date, "field 'signDate'", TextView.class);
        target.signTime = Utils.findRequiredViewAsType(source, R.id.sign_time, "field 'signTime'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
        target.signedNum = Utils.findRequiredViewAsType(source, R.id.signed_num, "field 'signedNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
        submitView = view;
        // As with the photo, a second quick tap is ignored, so one double tap on submit sends a
        // single sign-in request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_change_location, "method 'onChangeLocation'");
        signChangeLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeLocation();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nine activity fields are nulled so the activity no longer references the view tree
        // after unbinding.
        target.mMapView = null;
        target.tvLocation = null;
        target.llRoot = null;
        target.imageView = null;
        target.reason = null;
        target.signDate = null;
        target.signTime = null;
        target.titleBar = null;
        target.signedNum = null;

        // Each stored view has its listener removed, since those listeners capture the activity.
        signImgView.setOnClickListener(null);
        signImgView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        signChangeLocationView.setOnClickListener(null);
        signChangeLocationView = null;
    }
}
