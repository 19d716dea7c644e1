/*
 * Looks up eleven views of a seller profile screen by resource id, stores them in the activity's
 * fields, and clears those fields again on unbind. The one-argument constructor passes the
 * window's decor view as the search root to the two-argument constructor, which does all the
 * lookups. The only state is the held target reference. Unbind nulls that reference first, so it
 * can succeed only once per binding.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SellerProfileActivity_ViewBinding implements Unbinder {
  /**
   * Points at the activity whose fields were filled; null means unbind has already run.
   */
  private SellerProfileActivity target;

  @UiThread
  public SellerProfileActivity_ViewBinding(SellerProfileActivity target) {
    // The decor view is the root of the whole window, so the layout must already be set on the
    // activity, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellerProfileActivity_ViewBinding(SellerProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name appears in that error; a failure part-way leaves the earlier fields assigned.
    target.tlUserProfileTabs = Utils.findRequiredViewAsType(source, R.id.tlUserProfileTabs, "field 'tlUserProfileTabs'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvUserProfile, "field 'recyclerView'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.content, "field 'layout'", CoordinatorLayout.class);
    target.load_more = Utils.findRequiredViewAsType(source, R.id.seller_load_more, "field 'load_more'", TextView.class);
    target.seller_name = Utils.findRequiredViewAsType(source, R.id.seller_name, "field 'seller_name'", TextView.class);
    target.profile_status = Utils.findRequiredViewAsType(source, R.id.seller_profile_status, "field 'profile_status'", TextView.class);
    target.feed_count = Utils.findRequiredViewAsType(source, R.id.seller_feeds_count, "field 'feed_count'", TextView.class);
    target.product_count = Utils.findRequiredViewAsType(source, R.id.seller_product_count, "field 'product_count'", TextView.class);
    target.follower_count = Utils.findRequiredViewAsType(source, R.id.seller_follower_count, "field 'follower_count'", TextView.class);
    target.seller_following = Utils.findRequiredViewAsType(source, R.id.seller_following, "field 'seller_following'", Button.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.seller_image, "field 'image'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellerProfileActivity target = this.target;
    // A second unbind call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from keeping the views alive after its
    // hierarchy is discarded.
    target.tlUserProfileTabs = null;
    target.recyclerView = null;
    target.layout = null;
    target.load_more = null;
    target.seller_name = null;
    target.profile_status = null;
    target.feed_count = null;
    target.product_count = null;
    target.follower_count = null;
    target.seller_following = null;
    target.image = null;
  }
}
