/*
 * Connects MainActivity's paging container and bottom navigation bar to their layout views, both
 * typed as the app's own custom classes, and releases them on unbind.
 */
package com.tordanix.crowdsourcing.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.CustomViewPager;
import com.tordanix.crowdsourcing.views.NavBottomView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The cast is checked against CustomViewPager, so a plain pager under this id fails binding
    // with an exception naming viewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.main_nav_view, "field 'navigation'", NavBottomView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.navigation = null;
  }
}
