/*
 * Butter Knife binding for TaskManageDetailActivity. The constructor looks up every required view,
 * assigns the activity's view fields, and wires clicks on ll_report, contact_us, close and t1 to
 * the activity's llReport, call and close methods. References to the clickable views are kept only
 * so unbind can remove their listeners. The listeners on task_info and operation are set by the
 * activity itself and are not touched here.
 */
package com.tordanix.crowdsourcing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;

public class TaskManageDetailActivity_ViewBinding implements Unbinder {
  private TaskManageDetailActivity target;

  /**
   * Held so unbind can detach the listener. contact_us, close and t1 have no activity field, so
   * these references are the only way to reach them.
   */
  private View viewLlReport;

  private View viewContactUs;

  private View viewClose;

  private View viewT1;

  @UiThread
  public TaskManageDetailActivity_ViewBinding(TaskManageDetailActivity target) {
    // Searches the window's decor view, so the content view must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskManageDetailActivity_ViewBinding(final TaskManageDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a lookup and a click listener.
    View view;
    target.taskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskName'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.publish_date, "field 'publishDate'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.finishDate = Utils.findRequiredViewAsType(source, R.id.finish_date, "field 'finishDate'", TextView.class);
    target.signDate = Utils.findRequiredViewAsType(source, R.id.sign_date, "field 'signDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
    target.checkDate = Utils.findRequiredViewAsType(source, R.id.check_date, "field 'checkDate'", TextView.class);
    target.signTitle = Utils.findRequiredViewAsType(source, R.id.sign_title, "field 'signTitle'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'imgStatus'", ImageView.class);
    // ll_report is both a field and a click target, so it is found once without a type and then
    // cast. The description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.ll_report, "field 'llReport' and method 'llReport'");
    target.llReport = Utils.castView(view, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    viewLlReport = view;
    // A debounced listener ignores clicks that arrive before its re-enable, posted after the
    // previous debounced click, has run. A quick double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llReport();
      }
    });
    target.rlTaskInfo = Utils.findRequiredViewAsType(source, R.id.task_info, "field 'rlTaskInfo'", RelativeLayout.class);
    target.operation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'operation'", Button.class);
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'call'");
    viewContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // close and t1 share the same target method.
    view = Utils.findRequiredView(source, R.id.t1, "method 'close'");
    viewT1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskManageDetailActivity target = this.target;
    // Calling unbind twice throws rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskName = null;
    target.type = null;
    target.price = null;
    target.num = null;
    target.area = null;
    target.company = null;
    target.publishDate = null;
    target.status = null;
    target.desc = null;
    target.finishDate = null;
    target.signDate = null;
    target.endDate = null;
    target.checkDate = null;
    target.signTitle = null;
    target.imgStatus = null;
    target.llReport = null;
    target.rlTaskInfo = null;
    target.operation = null;

    // Removing the listeners lets go of the anonymous classes, which captured target in the
    // constructor.
    viewLlReport.setOnClickListener(null);
    viewLlReport = null;
    viewContactUs.setOnClickListener(null);
    viewContactUs = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewT1.setOnClickListener(null);
    viewT1 = null;
  }
}
