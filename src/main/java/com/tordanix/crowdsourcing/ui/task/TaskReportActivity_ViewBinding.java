/*
 * Binds a task report screen into the activity: a map view, a location text, a reason input, image
 * and sign layouts, a list, the title bar and a finish button. Two clicks are routed back: the
 * change-location text calls onChangeLocation and the finish button calls finishTaskClick. Both
 * views are kept in fields here so unbind can remove their listeners after nulling the activity's
 * ten view fields; a repeat unbind throws IllegalStateException.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class TaskReportActivity_ViewBinding implements Unbinder {
  private TaskReportActivity target;

  private View signChangeLocationView;

  private View finishView;

  public TaskReportActivity_ViewBinding(TaskReportActivity target) {
    // Searches under the window decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public TaskReportActivity_ViewBinding(final TaskReportActivity target, View source) {
    this.target = target;

    // Binding and unbind only set and clear this field; nothing here calls the map view's own
    // lifecycle methods.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", TextureMapView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.sign_location, "field 'tvLocation'", TextView.class);
    // The field name keeps the id's underscore form, and the description string uses it as
    // written.
    View view = Utils.findRequiredView(source, R.id.sign_change_location, "field 'sign_change_location' and method 'onChangeLocation'");
    target.sign_change_location = Utils.castView(view, R.id.sign_change_location, "field 'sign_change_location'", TextView.class);
    signChangeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLocation();
      }
    });
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", EditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    // The debounced listener keeps a quick double tap on the finish button from calling
    // finishTaskClick twice.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'finishTaskClick'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishTaskClick();
      }
    });
    // These lookups come after two listeners are attached; if one of them fails, the constructor
    // throws with those listeners already set.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.tvLocation = null;
    target.sign_change_location = null;
    target.llRoot = null;
    target.reason = null;
    target.titleBar = null;
    target.finish = null;
    target.recyclerView = null;
    target.rlImg = null;
    target.llSign = null;

    signChangeLocationView.setOnClickListener(null);
    signChangeLocationView = null;
    // The finish listener is removed through the saved view, since target.finish was nulled above.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
