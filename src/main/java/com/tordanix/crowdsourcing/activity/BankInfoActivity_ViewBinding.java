/*
 * Connects BankInfoActivity's spinner and two text fields to their views, and routes clicks on the
 * bank-picker view to onBank and on the submit view to onSubmit. Both clickable views are kept as
 * fields so unbind can detach their listeners after it nulls target and the bound fields. A second
 * unbind throws, because target is already null.
 */
package com.tordanix.crowdsourcing.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.LastInputEditText;

public class BankInfoActivity_ViewBinding implements Unbinder {
  private BankInfoActivity target;

  private View ivObjMoreView;

  private View submitView;

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankInfoActivity_ViewBinding(final BankInfoActivity target, View source) {
    this.target = target;

    View view;
    target.companySp = Utils.findRequiredViewAsType(source, R.id.my_company, "field 'companySp'", Spinner.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", LastInputEditText.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, R.id.my_bank_account, "field 'bankAccount'", LastInputEditText.class);
    // The local view variable is reused for each clickable view, so it is copied into its own
    // field before it is reassigned; otherwise unbind could not reach it.
    view = Utils.findRequiredView(source, R.id.iv_obj_more, "method 'onBank'");
    ivObjMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    submitView = view;
    // Debounced like the picker, so a quick double tap on submit triggers onSubmit once rather
    // than sending two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankInfoActivity target = this.target;
    // Clearing target before the field writes makes a second unbind fail here instead of nulling
    // fields on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companySp = null;
    target.bankName = null;
    target.bankAccount = null;

    ivObjMoreView.setOnClickListener(null);
    ivObjMoreView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
