/*
 * Binds the activity's view pager field to the extendedViewPager1 view found under a root view,
 * and unbind() nulls that field again; a second unbind() throws because the target reference is
 * cleared first.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrerix.custom.ViewPagerFixed;

public class ViewAltImageActivity_ViewBinding implements Unbinder {
  private ViewAltImageActivity target;

  @UiThread
  public ViewAltImageActivity_ViewBinding(ViewAltImageActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewAltImageActivity_ViewBinding(ViewAltImageActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.extendedViewPager1, "field 'mViewPager'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAltImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
