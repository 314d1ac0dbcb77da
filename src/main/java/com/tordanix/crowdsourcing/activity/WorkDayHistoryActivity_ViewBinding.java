/*
 * Wires a WorkDayHistoryActivity's recyclerView and titleBarView fields to views in its layout and
 * nulls them again on unbind. The lookups happen in the constructor, and unbind may run only once.
 */
package com.tordanix.crowdsourcing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class WorkDayHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private WorkDayHistoryActivity target;

  @UiThread
  public WorkDayHistoryActivity_ViewBinding(WorkDayHistoryActivity target) {
    // Looks up views from the decor view, so setContentView must have been called before.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkDayHistoryActivity_ViewBinding(WorkDayHistoryActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is absent or of the wrong view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkDayHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleBarView = null;
  }
}
