/*
 * Binds SignedActivity's ten view fields by id and wires three click handlers: photo, submit and
 * change location. Each handler is a DebouncingOnClickListener that calls the matching method on
 * the activity and drops a click that follows another too closely. The views that carry the
 * handlers are kept so unbind can remove their listeners. unbind also nulls every bound field and
 * refuses to run twice.
 */
package com.tordanix.crowdsourcing.ui.signin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class SignedActivity_ViewBinding implements Unbinder {
  private SignedActivity target;

  /**
   * These are held only so unbind can detach the click listeners it attached.
   */
  private View signImgClickView;
  private View submitClickView;
  private View changeLocationClickView;

  public SignedActivity_ViewBinding(SignedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public SignedActivity_ViewBinding(final SignedActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", TextureMapView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.sign_location, "field 'tvLocation'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rlRoot'", RelativeLayout.class);
    View view;
    // The sign_img view is looked up once and used both as the imageView field and as the photo
    // click source. castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.sign_img, "field 'imageView' and method 'onImgClick'");
    target.imageView = Utils.castView(view, R.id.sign_img, "field 'imageView'", ImageView.class);
    signImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgClick();
      }
    });
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", EditText.class);
    target.signDate = Utils.findRequiredViewAsType(source, R.id.sign_date, "field 'signDate'", TextView.class);
    target.signTime = Utils.findRequiredViewAsType(source, R.id.sign_time, "field 'signTime'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.signedNum = Utils.findRequiredViewAsType(source, R.id.signed_num, "field 'signedNum'", TextView.class);
    target.lastSigned = Utils.findRequiredViewAsType(source, R.id.last_signed, "field 'lastSigned'", TextView.class);
    // The submit button has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_change_location, "method 'onChangeLocation'");
    changeLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLocation();
      }
    });
  }

  @Override
  public void unbind() {
    SignedActivity target = this.target;
    // target is nulled before anything else is cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.tvLocation = null;
    target.rlRoot = null;
    target.imageView = null;
    target.reason = null;
    target.signDate = null;
    target.signTime = null;
    target.titleBar = null;
    target.signedNum = null;
    target.lastSigned = null;

    // Removing the listeners drops their captured reference to the activity along with the view
    // references.
    signImgClickView.setOnClickListener(null);
    signImgClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    changeLocationClickView.setOnClickListener(null);
    changeLocationClickView = null;
  }
}
