/*
 * Binds ReportVisitActivity's views and click handlers through Butter Knife, and undoes both in
 * unbind(). Views that carry a click handler are kept in fields here so unbind() can detach their
 * listeners after the activity's fields are nulled; unbind() may be called only once.
 */
package com.tordanix.crowdsourcing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class ReportVisitActivity_ViewBinding implements Unbinder {
  private ReportVisitActivity target;

  /**
   * Each of these view fields exists only to remove its click listener in unbind().
   */
  private View etKindView;

  private View locationView;

  private View signImgView;

  private View submitView;

  private View ivObjMoreView;

  @UiThread
  public ReportVisitActivity_ViewBinding(ReportVisitActivity target) {
    // Resolves ids against the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportVisitActivity_ViewBinding(final ReportVisitActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.etObject = Utils.findRequiredViewAsType(source, R.id.et_object, "field 'etObject'", EditText.class);
    // et_kind is both a field and a click target, so tapping the text field opens the kind chooser
    // instead of only focusing it.
    view = Utils.findRequiredView(source, R.id.et_kind, "field 'etKind' and method 'onKindMore'");
    target.etKind = Utils.castView(view, R.id.et_kind, "field 'etKind'", EditText.class);
    etKindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKindMore();
      }
    });
    target.etTarget = Utils.findRequiredViewAsType(source, R.id.et_target, "field 'etTarget'", EditText.class);
    target.etResult = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'etResult'", EditText.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    // The location text doubles as a retry button for onLocation.
    view = Utils.findRequiredView(source, R.id.location, "field 'tvLocation' and method 'onLocation'");
    target.tvLocation = Utils.castView(view, R.id.location, "field 'tvLocation'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_img, "field 'imageView' and method 'onImgClick'");
    target.imageView = Utils.castView(view, R.id.sign_img, "field 'imageView'", ImageView.class);
    signImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgClick();
      }
    });
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    // iv_obj_more has no matching field in the activity; only its click is bound, so unbind() has
    // no activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.iv_obj_more, "method 'onObjMore'");
    ivObjMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onObjMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportVisitActivity target = this.target;
    // Guards against a second unbind(), which would otherwise hit listeners already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.etObject = null;
    target.etKind = null;
    target.etTarget = null;
    target.etResult = null;
    target.etMemo = null;
    target.tvLocation = null;
    target.imageView = null;
    target.llRoot = null;
    target.submit = null;

    // Listeners are cleared view by view; each anonymous listener captures the activity.
    etKindView.setOnClickListener(null);
    etKindView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    signImgView.setOnClickListener(null);
    signImgView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ivObjMoreView.setOnClickListener(null);
    ivObjMoreView = null;
  }
}
