/*
 * Wires a task detail screen's views into fields of the activity and routes two user actions back
 * to it: any change to the collect check box calls onCollect with that box, and a click on the
 * share text calls onShare. The constructor looks up each view by id under a source view and
 * stores it in the target. It also keeps the two views that carry listeners in its own fields, so
 * unbind can detach those listeners later.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  private TaskDetailActivity target;

  private View cbCollectView;

  private View tvShareView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups throw.
   */
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.process = Utils.findRequiredViewAsType(source, R.id.process, "field 'process'", TextView.class);
    target.accept = Utils.findRequiredViewAsType(source, R.id.accept, "field 'accept'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the listener, so the description names both uses for
    // the failure message if the id is missing.
    View view = Utils.findRequiredView(source, R.id.cb_collect, "field 'cbCollect' and method 'onCollect'");
    target.cbCollect = Utils.castView(view, R.id.cb_collect, "field 'cbCollect'", CheckBox.class);
    cbCollectView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Runs on every state change, checked or unchecked; the new state is dropped, so onCollect
        // has to read it from the button it receives.
        target.onCollect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShare'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    TaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field wipes means any later unbind call fails at the null
    // check above.
    this.target = null;

    target.title = null;
    target.type = null;
    target.price = null;
    target.company = null;
    target.process = null;
    target.accept = null;
    target.recyclerView = null;
    target.cbCollect = null;

    ((CompoundButton) cbCollectView).setOnCheckedChangeListener(null);
    cbCollectView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
