/*
 * Binds AuthenticationActivity's name and ID fields and routes clicks on the next view to onNext
 * through a debouncing listener. The next view is kept in a field so unbind can detach its
 * listener. unbind nulls target first, so a second call throws IllegalStateException.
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

public class AuthenticationActivity_ViewBinding implements Unbinder {
  private AuthenticationActivity target;

  private View nextView;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.name, "field 'etName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.id, "field 'etId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'onNext'");
    nextView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run onNext
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etId = null;

    // Removing the listener drops the anonymous class's reference to target, which would otherwise
    // keep the activity reachable from the view.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
