/*
 * Binds FeedBackActivity's phone and feedback fields by id and sends clicks on the submit view to
 * submit() through a debouncing listener. unbind nulls target first, so a second call throws. It
 * then clears the two fields and detaches the click listener.
 */
package com.tordanix.crowdsourcing.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View submitView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.feedBack = Utils.findRequiredViewAsType(source, R.id.feed_back, "field 'feedBack'", EditText.class);
    // The description string names the bound method in the error raised when R.id.submit is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.feedBack = null;

    // Detaching the listener releases the anonymous class's hold on the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
