/*
 * Binds the task list screen's list, refresh layout, sort group and title bar into the activity
 * and connects three sort controls to handlers: the area text to onSortArea, the type control to
 * onSortType and the price radio button to onSortPrice. Each of those three views is kept in a
 * field of this object so unbind can detach its click listener after the activity's view fields
 * are nulled. unbind works once; calling it again throws IllegalStateException.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class TaskListActivity_ViewBinding implements Unbinder {
  private TaskListActivity target;

  private View tvAreaView;

  private View tvTypeView;

  private View rbPriceView;

  public TaskListActivity_ViewBinding(TaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskListActivity_ViewBinding(final TaskListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_sort, "field 'radioGroup'", RadioGroup.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    // Each sort control follows one pattern: a required lookup, a checked cast into the activity's
    // field, a saved reference for unbind, then a debounced click listener.
    View view = Utils.findRequiredView(source, R.id.tv_sort_area, "field 'tvArea' and method 'onSortArea'");
    target.tvArea = Utils.castView(view, R.id.tv_sort_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.rg_sort_type, "field 'tvType' and method 'onSortType'");
    // castView checks that the view under this id is a TextView or a subclass of it, and otherwise
    // fails with a message naming tvType.
    target.tvType = Utils.castView(view, R.id.rg_sort_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortType();
      }
    });
    view = Utils.findRequiredView(source, R.id.rg_sort_price, "field 'rbPrice' and method 'onSortPrice'");
    target.rbPrice = Utils.castView(view, R.id.rg_sort_price, "field 'rbPrice'", RadioButton.class);
    rbPriceView = view;
    // A click listener rather than a checked-change listener, so onSortPrice runs on every tap,
    // including a tap on a price button that is already checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortPrice();
      }
    });
  }

  @Override
  public void unbind() {
    TaskListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.radioGroup = null;
    target.titleBar = null;
    target.tvArea = null;
    target.tvType = null;
    target.rbPrice = null;

    // Listeners are removed through the references saved here, since the matching activity fields
    // were nulled just above.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    rbPriceView.setOnClickListener(null);
    rbPriceView = null;
  }
}
