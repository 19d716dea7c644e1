/*
 * Fills SupportTicketHistoryActivity's list and add-button fields from the views with matching
 * ids, searching the decor view unless a root is given. A lookup throws if its view is missing or
 * of another type. unbind nulls both fields once, and a second call throws IllegalStateException.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SupportTicketHistoryActivity_ViewBinding implements Unbinder {
  private SupportTicketHistoryActivity target;

  @UiThread
  public SupportTicketHistoryActivity_ViewBinding(SupportTicketHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportTicketHistoryActivity_ViewBinding(SupportTicketHistoryActivity target,
      View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.addSupport = Utils.findRequiredViewAsType(source, R.id.add_support, "field 'addSupport'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportTicketHistoryActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.addSupport = null;
  }
}
