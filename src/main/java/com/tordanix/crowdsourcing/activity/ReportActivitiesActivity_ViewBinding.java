/*
 * Binds a report-activities screen's title bar, eight text fields and submit button onto
 * ReportActivitiesActivity through Butter Knife, and clears them again. The constructor fills the
 * activity's fields and wires the click, and unbind() reverses both, so it may run only once per
 * binding.
 */
package com.tordanix.crowdsourcing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class ReportActivitiesActivity_ViewBinding implements Unbinder {
  private ReportActivitiesActivity target;

  /**
   * Kept so unbind() can detach the click listener after the activity's own submit field is
   * nulled.
   */
  private View submitView;

  @UiThread
  public ReportActivitiesActivity_ViewBinding(ReportActivitiesActivity target) {
    // Uses the window's decor view as the root, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivitiesActivity_ViewBinding(final ReportActivitiesActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.etAcName = Utils.findRequiredViewAsType(source, R.id.et_ac_name, "field 'etAcName'", EditText.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.etCityManager = Utils.findRequiredViewAsType(source, R.id.et_city_manager, "field 'etCityManager'", EditText.class);
    target.etDot = Utils.findRequiredViewAsType(source, R.id.et_dot, "field 'etDot'", EditText.class);
    target.etProduct = Utils.findRequiredViewAsType(source, R.id.et_product, "field 'etProduct'", EditText.class);
    target.etSingle = Utils.findRequiredViewAsType(source, R.id.et_single, "field 'etSingle'", EditText.class);
    target.etTotal = Utils.findRequiredViewAsType(source, R.id.et_total, "field 'etTotal'", EditText.class);
    target.etFreeQuality = Utils.findRequiredViewAsType(source, R.id.et_free_quality, "field 'etFreeQuality'", EditText.class);
    // The submit view is looked up once and used both as the activity's Button field and as the
    // click source for onSubmit.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener drops extra taps that arrive in quick succession, so a double tap
    // calls onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivitiesActivity target = this.target;
    // A second unbind() fails here rather than touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.etAcName = null;
    target.etRealName = null;
    target.etCityManager = null;
    target.etDot = null;
    target.etProduct = null;
    target.etSingle = null;
    target.etTotal = null;
    target.etFreeQuality = null;
    target.submit = null;

    // Removing the listener lets the view stop holding the anonymous listener, which captures the
    // activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
