/*
 * Binds the form detail screen's list, title bar, root layout and submit button into the activity,
 * and sends clicks on the submit button to onSubmit. The submit view is also held here so unbind
 * can remove its listener after clearing the target's fields and reference; a second unbind throws
 * IllegalStateException.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class TaskFormDetailActivity_ViewBinding implements Unbinder {
  private TaskFormDetailActivity target;

  private View btnSubmitView;

  public TaskFormDetailActivity_ViewBinding(TaskFormDetailActivity target) {
    // Searches under the window decor view, so this constructor works only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public TaskFormDetailActivity_ViewBinding(final TaskFormDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener drops a tap that arrives before the re-enable step posted by the
    // previous tap has run, so a quick double tap calls onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    TaskFormDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleBarView = null;
    target.llRoot = null;
    target.btnSubmit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
