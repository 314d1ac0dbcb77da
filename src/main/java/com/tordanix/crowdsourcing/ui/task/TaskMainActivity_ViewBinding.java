/*
 * Binds the task home screen: a banner, a refresh layout, two lists, the title bar and a task
 * layout become fields of the activity, and four views are wired to two handlers. The task_all and
 * more_task views both call taskAll, while task_info and more_info both call info, so each handler
 * has two entry points. The four clickable views are held only here, because unbind has to detach
 * their listeners after nulling the target's fields; a repeat unbind throws IllegalStateException.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.youth.banner.Banner;

public class TaskMainActivity_ViewBinding implements Unbinder {
  private TaskMainActivity target;

  private View taskAllView;

  private View moreTaskView;

  private View taskInfoView;

  private View moreInfoView;

  public TaskMainActivity_ViewBinding(TaskMainActivity target) {
    // The decor view is the search root, so the activity must have set its content view before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TaskMainActivity_ViewBinding(final TaskMainActivity target, View source) {
    this.target = target;

    // The lookup only checks that the view under this id is an instance of the banner library's
    // type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.establish_images, "field 'banner'", Banner.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.list2, "field 'rvNews'", RecyclerView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.llTask = Utils.findRequiredViewAsType(source, R.id.ll_task, "field 'llTask'", LinearLayout.class);
    // The description names only the method, since this view is not stored in the activity; the
    // field here is the only reference unbind can use.
    View view = Utils.findRequiredView(source, R.id.task_all, "method 'taskAll'");
    taskAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskAll();
      }
    });
    // Same handler as the view above; the debounce state is shared by all debouncing listeners, so
    // quick taps on both views still start taskAll once.
    view = Utils.findRequiredView(source, R.id.more_task, "method 'taskAll'");
    moreTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_info, "method 'info'");
    taskInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_info, "method 'info'");
    moreInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
  }

  @Override
  public void unbind() {
    TaskMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.refresh = null;
    target.recyclerView = null;
    target.rvNews = null;
    target.titleBarView = null;
    target.llTask = null;

    // Each clickable view has its listener removed and its reference dropped, in the same order
    // they were bound.
    taskAllView.setOnClickListener(null);
    taskAllView = null;
    moreTaskView.setOnClickListener(null);
    moreTaskView = null;
    taskInfoView.setOnClickListener(null);
    taskInfoView = null;
    moreInfoView.setOnClickListener(null);
    moreInfoView = null;
  }
}
