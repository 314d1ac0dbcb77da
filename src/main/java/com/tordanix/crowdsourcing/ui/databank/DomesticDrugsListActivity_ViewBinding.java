/*
 * Binds DomesticDrugsListActivity's title bar, search box and list from its layout, and nulls the
 * three fields on unbind. The search box is checked against the AndroidX appcompat SearchView, so
 * the layout must use that class for the typed lookup to succeed.
 */
package com.tordanix.crowdsourcing.ui.databank;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class DomesticDrugsListActivity_ViewBinding implements Unbinder {
  private DomesticDrugsListActivity target;

  public DomesticDrugsListActivity_ViewBinding(DomesticDrugsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DomesticDrugsListActivity_ViewBinding(DomesticDrugsListActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DomesticDrugsListActivity target = this.target;
    // A second unbind fails here, because the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.searchView = null;
    target.recyclerView = null;
  }
}
