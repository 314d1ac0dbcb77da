/*
 * Assigns ActivitiesHistoryActivity's two view fields from views found by id, and nulls them on
 * unbind. The one-argument constructor searches the activity's decor view. unbind works only once:
 * it clears target first, so a second call throws.
 */
package com.tordanix.crowdsourcing.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class ActivitiesHistoryActivity_ViewBinding implements Unbinder {
  private ActivitiesHistoryActivity target;

  @UiThread
  public ActivitiesHistoryActivity_ViewBinding(ActivitiesHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesHistoryActivity_ViewBinding(ActivitiesHistoryActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesHistoryActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails immediately and
    // never touches the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleBarView = null;
  }
}
