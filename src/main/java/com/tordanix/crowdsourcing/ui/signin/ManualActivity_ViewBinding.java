/*
 * Binds ManualActivity's map, search box and title bar fields by view id, and clears them on
 * unbind. The one-argument constructor binds against the window's decor view. A missing view or a
 * type mismatch throws when the binding is created.
 */
package com.tordanix.crowdsourcing.ui.signin;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class ManualActivity_ViewBinding implements Unbinder {
  private ManualActivity target;

  public ManualActivity_ViewBinding(ManualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManualActivity_ViewBinding(ManualActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", TextureMapView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  public void unbind() {
    ManualActivity target = this.target;
    // target is nulled before the fields are cleared, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.search = null;
    target.titleBarView = null;
  }
}
