/*
 * Binds the five views of AllPostFragment by id into its fields and clears them again. The
 * constructor throws if any of those views is missing from the inflated layout or has another
 * type. unbind nulls every field and drops its target, so a second unbind throws.
 */
package com.calrerix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrerix.R;

public class AllPostFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null here marks the bindings as already
   * cleared.
   */
  private AllPostFragment target;

  @UiThread
  public AllPostFragment_ViewBinding(AllPostFragment target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.mListPosTextSearchTerm = Utils.findRequiredViewAsType(source, R.id.text_search_term, "field 'mListPosTextSearchTerm'", TextView.class);
    target.mListPosTextPosition = Utils.findRequiredViewAsType(source, R.id.text_list_position, "field 'mListPosTextPosition'", TextView.class);
    target.mListPosTextItemCount = Utils.findRequiredViewAsType(source, R.id.text_total_items, "field 'mListPosTextItemCount'", TextView.class);
    target.mListPosLayout = Utils.findRequiredViewAsType(source, R.id.floating_list_position, "field 'mListPosLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.mListPosTextSearchTerm = null;
    target.mListPosTextPosition = null;
    target.mListPosTextItemCount = null;
    target.mListPosLayout = null;
  }
}
