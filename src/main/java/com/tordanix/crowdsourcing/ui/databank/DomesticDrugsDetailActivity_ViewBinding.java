/*
 * Binds the title bar and seven text views of DomesticDrugsDetailActivity's layout into the
 * activity's fields, and unbind sets all eight back to null. Lookups run in order. The first
 * lookup whose id is missing or whose view has another type stops binding with an exception that
 * carries the quoted field description, and fields assigned before it stay set.
 */
package com.tordanix.crowdsourcing.ui.databank;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class DomesticDrugsDetailActivity_ViewBinding implements Unbinder {
  private DomesticDrugsDetailActivity target;

  public DomesticDrugsDetailActivity_ViewBinding(DomesticDrugsDetailActivity target) {
    // Uses the decor view as the search root, so every id is looked up across the whole window
    // after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public DomesticDrugsDetailActivity_ViewBinding(DomesticDrugsDetailActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.tvCpmc = Utils.findRequiredViewAsType(source, R.id.cpmc, "field 'tvCpmc'", TextView.class);
    target.tvPzwh = Utils.findRequiredViewAsType(source, R.id.pzwh, "field 'tvPzwh'", TextView.class);
    target.tvGg = Utils.findRequiredViewAsType(source, R.id.gg, "field 'tvGg'", TextView.class);
    target.tvJx = Utils.findRequiredViewAsType(source, R.id.jx, "field 'tvJx'", TextView.class);
    target.tvScdw = Utils.findRequiredViewAsType(source, R.id.scdw, "field 'tvScdw'", TextView.class);
    target.tvYpbm = Utils.findRequiredViewAsType(source, R.id.ypbm, "field 'tvYpbm'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'tvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    DomesticDrugsDetailActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw here instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.tvCpmc = null;
    target.tvPzwh = null;
    target.tvGg = null;
    target.tvJx = null;
    target.tvScdw = null;
    target.tvYpbm = null;
    target.tvRemark = null;
  }
}
