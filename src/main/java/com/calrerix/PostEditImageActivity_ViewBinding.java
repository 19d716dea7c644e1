/*
 * Sets recycleview and bottomBar on PostEditImageActivity at construction and nulls both on
 * unbind, after which the binding holds no activity.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

/**
 * Binds the two views of PostEditImageActivity by id. findRequiredViewAsType throws if a view is
 * absent or of a different type.
 */
public class PostEditImageActivity_ViewBinding implements Unbinder {
  private PostEditImageActivity target;

  @UiThread
  public PostEditImageActivity_ViewBinding(PostEditImageActivity target) {
    // With no view given, the search starts at the activity window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostEditImageActivity_ViewBinding(PostEditImageActivity target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostEditImageActivity target = this.target;
    // A binding unbinds once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.bottomBar = null;
  }
}
