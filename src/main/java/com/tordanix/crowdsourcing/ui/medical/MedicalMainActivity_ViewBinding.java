/*
 * Binds MedicalMainActivity's banner, unread-count label, scrolling text, a height-wrapping view
 * pager and its tab strip, and wires five tappable views to the activity's handlers. The
 * constructor fills the activity's fields first, then sets each listener and keeps that view here;
 * unbind reverses both, clearing fields and listeners. Any required view that is missing or of the
 * wrong class stops the constructor with an exception.
 */
package com.tordanix.crowdsourcing.ui.medical;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.CPagerSlidingTabStrip;
import com.tordanix.crowdsourcing.views.ScrollTextView;
import com.tordanix.crowdsourcing.views.WrapContentHeightViewPager;
import com.youth.banner.Banner;

public class MedicalMainActivity_ViewBinding implements Unbinder {
  private MedicalMainActivity target;

  private View taskAllView;

  private View taskMedicalView;

  private View taskInfoView;

  private View llScrollView;

  private View taskManageView;

  public MedicalMainActivity_ViewBinding(MedicalMainActivity target) {
    // The one-argument form searches from the window's decor view, so it belongs after the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MedicalMainActivity_ViewBinding(final MedicalMainActivity target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.establish_images, "field 'banner'", Banner.class);
    target.tvUnreadNumTask = Utils.findRequiredViewAsType(source, R.id.unread_num_task, "field 'tvUnreadNumTask'", TextView.class);
    target.scrollTextView = Utils.findRequiredViewAsType(source, R.id.scroll_tv, "field 'scrollTextView'", ScrollTextView.class);
    // Binding only stores the pager and the tab strip; nothing here connects one to the other.
    target.navListPager = Utils.findRequiredViewAsType(source, R.id.nav_list_pager, "field 'navListPager'", WrapContentHeightViewPager.class);
    target.navListPagerIndicator = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'navListPagerIndicator'", CPagerSlidingTabStrip.class);
    View view;
    view = Utils.findRequiredView(source, R.id.task_all, "method 'taskAll'");
    taskAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskAll();
      }
    });
    // The view with id task_medical calls taskBusiness, and task_info calls onData; ids and
    // handler names differ, so follow the call, not the id.
    view = Utils.findRequiredView(source, R.id.task_medical, "method 'taskBusiness'");
    taskMedicalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskBusiness();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_info, "method 'onData'");
    taskInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onData();
      }
    });
    // The click for info is bound to ll_scroll, a different id from the scrollTextView field, so
    // both ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ll_scroll, "method 'info'");
    llScrollView = view;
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
    MedicalMainActivity target = this.target;
    // Nulling target first turns a repeated unbind into an IllegalStateException rather than a
    // null dereference on the listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tvUnreadNumTask = null;
    target.scrollTextView = null;
    target.navListPager = null;
    target.navListPagerIndicator = null;

    // The anonymous listeners captured target, so detaching them lets the activity be collected
    // even if the views live on.
    taskAllView.setOnClickListener(null);
    taskAllView = null;
    taskMedicalView.setOnClickListener(null);
    taskMedicalView = null;
    taskInfoView.setOnClickListener(null);
    taskInfoView = null;
    llScrollView.setOnClickListener(null);
    llScrollView = null;
    taskManageView.setOnClickListener(null);
    taskManageView = null;
  }
}
