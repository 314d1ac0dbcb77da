/*
 * Binds MedicalTaskListActivity's list, refresh container, sort bar, title bar, four sort labels
 * and two plain views, and makes each sort label a click target for its own sort handler. For the
 * four labels one lookup serves both purposes: the same view is cast into a TextView field and
 * also receives the listener. Unbind nulls ten activity fields and detaches four listeners; a
 * second call throws.
 */
package com.tordanix.crowdsourcing.ui.medical;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class MedicalTaskListActivity_ViewBinding implements Unbinder {
  private MedicalTaskListActivity target;

  private View sortAreaView;

  private View sortTypeView;

  private View sortChannelView;

  private View sortFormView;

  public MedicalTaskListActivity_ViewBinding(MedicalTaskListActivity target) {
    // Requires the activity's content view to be set, since every required id is searched from the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MedicalTaskListActivity_ViewBinding(final MedicalTaskListActivity target, View source) {
    this.target = target;

    // This list uses the id recyclerView rather than list as on the other screens.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_sort, "field 'radioGroup'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    View view;
    // The description names both the field and the method, so a missing view reports both in its
    // error.
    view = Utils.findRequiredView(source, R.id.tv_sort_area, "field 'tvArea' and method 'onSortArea'");
    // castView checks that the found view is a TextView before storing it; a mismatch throws with
    // the tvArea description before any listener is set.
    target.tvArea = Utils.castView(view, R.id.tv_sort_area, "field 'tvArea'", TextView.class);
    sortAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.rg_sort_type, "field 'tvType' and method 'onSortType'");
    target.tvType = Utils.castView(view, R.id.rg_sort_type, "field 'tvType'", TextView.class);
    sortTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortType();
      }
    });
    view = Utils.findRequiredView(source, R.id.rg_sort_channel, "field 'tvChannel' and method 'onSortChannel'");
    target.tvChannel = Utils.castView(view, R.id.rg_sort_channel, "field 'tvChannel'", TextView.class);
    sortChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.rg_sort_form, "field 'tvForm' and method 'onSortForm'");
    target.tvForm = Utils.castView(view, R.id.rg_sort_form, "field 'tvForm'", TextView.class);
    sortFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortForm();
      }
    });
    // vType and vForm are bound as plain View with no type check, so they accept whatever class
    // the layout gives them.
    target.vType = Utils.findRequiredView(source, R.id.v_type, "field 'vType'");
    target.vForm = Utils.findRequiredView(source, R.id.v_form, "field 'vForm'");
  }

  @Override
  public void unbind() {
    MedicalTaskListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.radioGroup = null;
    target.titleBar = null;
    target.tvArea = null;
    target.tvType = null;
    target.tvChannel = null;
    target.tvForm = null;
    target.vType = null;
    target.vForm = null;

    // These four are the same views as tvArea, tvType, tvChannel and tvForm; the fields were
    // nulled above, and only the listeners, reached through the copies kept here, remain to
    // detach.
    sortAreaView.setOnClickListener(null);
    sortAreaView = null;
    sortTypeView.setOnClickListener(null);
    sortTypeView = null;
    sortChannelView.setOnClickListener(null);
    sortChannelView = null;
    sortFormView.setOnClickListener(null);
    sortFormView = null;
  }
}
