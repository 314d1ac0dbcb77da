/*
 * Binds a task management fragment's list and refresh layout from a given root view into the
 * fragment. No listeners are attached, so unbind only drops the fragment reference and the two
 * fields, and throws IllegalStateException if called a second time.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;

public class TaskManageFragment_ViewBinding implements Unbinder {
  private TaskManageFragment target;

  /**
   * Only the two-argument form exists here; the caller must pass the root view to search, which
   * must already contain both ids.
   */
  public TaskManageFragment_ViewBinding(TaskManageFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TaskManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
