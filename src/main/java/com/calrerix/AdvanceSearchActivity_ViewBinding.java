/*
 * Connects AdvanceSearchActivity's annotated view fields to views in its layout and clears them
 * again on unbind.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

public class AdvanceSearchActivity_ViewBinding implements Unbinder {
  private AdvanceSearchActivity target;

  @UiThread
  public AdvanceSearchActivity_ViewBinding(AdvanceSearchActivity target) {
    // Uses the window's decor view as the root, so all three ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceSearchActivity_ViewBinding(AdvanceSearchActivity target, View source) {
    this.target = target;

    // The required lookup throws if the id is missing or the view has the wrong type, instead of
    // leaving the field null.
    target.comapanyTab = Utils.findRequiredViewAsType(source, R.id.comapany_tab, "field 'comapanyTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceSearchActivity target = this.target;
    // A second unbind fails fast, because the first one has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields means later calls see the cleared state.
    this.target = null;

    target.comapanyTab = null;
    target.viewPager = null;
    target.bottomBar = null;
  }
}
