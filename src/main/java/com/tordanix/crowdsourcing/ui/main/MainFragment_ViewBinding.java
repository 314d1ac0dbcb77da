/*
 * Binds MainFragment's banner, pull-to-refresh container, two lists and unread-count label, and
 * attaches click listeners to eight views that call the fragment's handlers. Each clickable view
 * is also kept in a field of this class so unbind can remove its listener later. The caller
 * supplies the fragment's root view as the search root, since there is no window-based constructor
 * here. Unbind nulls the fragment's fields and detaches the listeners, and calling it twice
 * throws.
 */
package com.tordanix.crowdsourcing.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Clickable views are held here rather than in the fragment, only so unbind can detach their
   * listeners.
   */
  private View moreTaskView;

  private View taskMedicalView;

  private View taskEduView;

  private View taskStoreView;

  private View taskAdView;

  private View taskOtherView;

  private View moreInfoView;

  private View taskManageView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.establish_images, "field 'banner'", Banner.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    // The second list is found under list2 and stored as rvNews, while recyclerView takes the view
    // with id list.
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.list2, "field 'rvNews'", RecyclerView.class);
    target.tvUnreadNumTask = Utils.findRequiredViewAsType(source, R.id.unread_num_task, "field 'tvUnreadNumTask'", TextView.class);
    // One reused local holds each clickable view while its listener is set; the field copy made
    // next is what unbind later uses.
    View view;
    view = Utils.findRequiredView(source, R.id.more_task, "method 'taskAll'");
    moreTaskView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap does not run taskAll twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_medical, "method 'medical'");
    taskMedicalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medical();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edu, "method 'recruit'");
    taskEduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // recruit receives the tapped view cast to TextView; four views share this handler, so
        // that argument is the only thing telling the calls apart. If the view is not a TextView,
        // the cast throws on click, not at bind time.
        target.recruit(Utils.castParam(p0, "doClick", 0, "recruit", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.task_store, "method 'recruit'");
    taskStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recruit(Utils.castParam(p0, "doClick", 0, "recruit", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.task_ad, "method 'recruit'");
    taskAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recruit(Utils.castParam(p0, "doClick", 0, "recruit", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.task_other, "method 'recruit'");
    taskOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recruit(Utils.castParam(p0, "doClick", 0, "recruit", 0, TextView.class));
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
    view = Utils.findRequiredView(source, R.id.task_manage, "method 'manage'");
    taskManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manage();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.refresh = null;
    target.recyclerView = null;
    target.rvNews = null;
    target.tvUnreadNumTask = null;

    // Removing each listener drops the view's reference to the anonymous class, which captured
    // target, so the views no longer keep the fragment reachable.
    moreTaskView.setOnClickListener(null);
    moreTaskView = null;
    taskMedicalView.setOnClickListener(null);
    taskMedicalView = null;
    taskEduView.setOnClickListener(null);
    taskEduView = null;
    taskStoreView.setOnClickListener(null);
    taskStoreView = null;
    taskAdView.setOnClickListener(null);
    taskAdView = null;
    taskOtherView.setOnClickListener(null);
    taskOtherView = null;
    moreInfoView.setOnClickListener(null);
    moreInfoView = null;
    taskManageView.setOnClickListener(null);
    taskManageView = null;
  }
}
