/*
 * Fills DatabankActivity's recyclerView field from the layout's list view when constructed and
 * sets it back to null on unbind, so the activity keeps no view reference afterward.
 */
package com.tordanix.crowdsourcing.ui.databank;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;

public class DatabankActivity_ViewBinding implements Unbinder {
  private DatabankActivity target;

  public DatabankActivity_ViewBinding(DatabankActivity target) {
    // Searches the whole window from its decor view, so the content view must already be set or
    // the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public DatabankActivity_ViewBinding(DatabankActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DatabankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
