/*
 * Binds a task management detail screen: twenty-eight fields of the activity receive text, image,
 * layout and button views, and four views get click handlers. The report layout calls llReport,
 * contact_us calls call, and both close and t1 call close. Only the report layout among those four
 * is also stored in an activity field. unbind nulls every activity field, then detaches the four
 * listeners through references kept here; a second call throws IllegalStateException.
 */
package com.tordanix.crowdsourcing.ui.task;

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

  private View llReportView;

  private View contactUsView;

  private View closeView;

  private View t1View;

  public TaskManageDetailActivity_ViewBinding(TaskManageDetailActivity target) {
    // The decor view is the search root, so the activity's content view has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and each is required; the first missing id throws and leaves the fields
   * assigned before it already set on the target.
   */
  public TaskManageDetailActivity_ViewBinding(final TaskManageDetailActivity target, View source) {
    this.target = target;

    // Each lookup verifies the view's class; a view of another type under the id fails with a
    // message naming the field.
    target.taskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskName'", TextView.class);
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
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
    // The report layout is both a field and a click target, so it gets a combined description and
    // a saved reference for unbind.
    View view = Utils.findRequiredView(source, R.id.ll_report, "field 'llReport' and method 'llReport'");
    target.llReport = Utils.castView(view, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    llReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llReport();
      }
    });
    target.rlTaskInfo = Utils.findRequiredViewAsType(source, R.id.task_info, "field 'rlTaskInfo'", RelativeLayout.class);
    // The operation button gets no listener here; its clicks do nothing unless the activity
    // attaches a handler itself.
    target.operation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'operation'", Button.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'imgStatus'", ImageView.class);
    target.signImg = Utils.findRequiredViewAsType(source, R.id.sign_img, "field 'signImg'", ImageView.class);
    target.tvCheckTitle = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'tvCheckTitle'", TextView.class);
    target.checkImg = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'checkImg'", ImageView.class);
    target.tvFinishTitle = Utils.findRequiredViewAsType(source, R.id.finish_title, "field 'tvFinishTitle'", TextView.class);
    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
    target.tvAcceptTitle = Utils.findRequiredViewAsType(source, R.id.accept_title, "field 'tvAcceptTitle'", TextView.class);
    target.tvAcceptDate = Utils.findRequiredViewAsType(source, R.id.accept_date, "field 'tvAcceptDate'", TextView.class);
    target.acceptImg = Utils.findRequiredViewAsType(source, R.id.accept_img, "field 'acceptImg'", ImageView.class);
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.pay_title, "field 'tvPayTitle'", TextView.class);
    target.payImg = Utils.findRequiredViewAsType(source, R.id.pay_img, "field 'payImg'", ImageView.class);
    // The contact view is not stored in the activity, so the field here is the only handle used
    // later to remove its listener.
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'call'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    // This view and the t1 view below both route to close, giving the screen two ways to close;
    // the shared debounce keeps quick taps on both from calling it twice.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.t1, "method 'close'");
    t1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the method keep clearing fields after the instance reference is set to
    // null on the next lines.
    TaskManageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskName = null;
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
    target.tvReport = null;
    target.llReport = null;
    target.rlTaskInfo = null;
    target.operation = null;
    target.imgStatus = null;
    target.signImg = null;
    target.tvCheckTitle = null;
    target.checkImg = null;
    target.tvFinishTitle = null;
    target.finishImg = null;
    target.tvAcceptTitle = null;
    target.tvAcceptDate = null;
    target.acceptImg = null;
    target.tvPayTitle = null;
    target.payImg = null;

    // Nulling target.llReport above does not touch this saved reference to the same view, so its
    // listener is still reachable and removed here.
    llReportView.setOnClickListener(null);
    llReportView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    t1View.setOnClickListener(null);
    t1View = null;
  }
}
