/*
 * Binds LocationChangeActivity's map, list and title bar fields by view id from a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. A missing view, or one of the wrong type, makes the binding throw when it is created.
 */
package com.tordanix.crowdsourcing.ui.signin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class LocationChangeActivity_ViewBinding implements Unbinder {
  private LocationChangeActivity target;

  public LocationChangeActivity_ViewBinding(LocationChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocationChangeActivity_ViewBinding(LocationChangeActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  public void unbind() {
    LocationChangeActivity target = this.target;
    // unbind clears target before clearing the fields, so a second call throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.recyclerView = null;
    target.titleBarView = null;
  }
}
