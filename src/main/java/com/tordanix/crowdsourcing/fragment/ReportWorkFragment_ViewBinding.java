/*
 * Binds ReportWorkFragment's view fields and click handlers to the inflated layout and later
 * releases them. The constructor looks up each id in the given root view, assigns it to the
 * fragment field, and attaches click listeners to the sign image and submit button. unbind nulls
 * every field and removes both listeners, and it can run only once per binding.
 */
package com.tordanix.crowdsourcing.fragment;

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

public class ReportWorkFragment_ViewBinding implements Unbinder {
  private ReportWorkFragment target;

  /**
   * Kept so unbind can remove the click listener, which holds the fragment.
   */
  private View signImgView;

  private View submitView;

  @UiThread
  public ReportWorkFragment_ViewBinding(final ReportWorkFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception if the layout lacks the id or the view has a
    // different type.
    target.etCompleted = Utils.findRequiredViewAsType(source, R.id.et_completed, "field 'etCompleted'", EditText.class);
    target.etPlan = Utils.findRequiredViewAsType(source, R.id.et_plan, "field 'etPlan'", EditText.class);
    target.etHelp = Utils.findRequiredViewAsType(source, R.id.et_help, "field 'etHelp'", EditText.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
    target.tvPlan = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'tvPlan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_img, "field 'imageView' and method 'onImgClick'");
    target.imageView = Utils.castView(view, R.id.sign_img, "field 'imageView'", ImageView.class);
    signImgView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on submit sends one
    // report.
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
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled after the first call, so a second unbind throws.
    ReportWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCompleted = null;
    target.etPlan = null;
    target.etHelp = null;
    target.etMemo = null;
    target.tvCompleted = null;
    target.tvPlan = null;
    target.imageView = null;
    target.llRoot = null;
    target.submit = null;
    target.titleBarView = null;

    // Removing the listeners stops the views from calling into a fragment whose fields are now
    // null.
    signImgView.setOnClickListener(null);
    signImgView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
