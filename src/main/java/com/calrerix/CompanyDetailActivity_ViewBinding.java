/*
 * Binds the views of a CompanyDetailActivity layout to the activity's fields, and later clears
 * them. The constructor looks up each view by resource id under a root view and assigns it to the
 * matching field on the activity. unbind then sets the same sixteen fields to null and drops its
 * reference to the activity. Binding happens once, in the constructor, and unbind may succeed only
 * once per instance.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.demono.AutoScrollViewPager;
import com.roughike.bottombar.BottomBar;

public class CompanyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; it becomes null after unbind, which marks this
   * binding as cleared.
   */
  private CompanyDetailActivity target;

  @UiThread
  public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target) {
    // Searches from the window's decor view, so every id must be present somewhere in the
    // activity's view tree, and the content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: if an id is missing under source, or its view is not the given
    // class, ButterKnife throws an exception whose message uses the quoted field description.
    // Removing or retyping a view in the layout therefore fails here.
    target.viewPagerCompany = Utils.findRequiredViewAsType(source, R.id.view_pager_company, "field 'viewPagerCompany'", AutoScrollViewPager.class);
    target.reviewRat = Utils.findRequiredViewAsType(source, R.id.review_rat, "field 'reviewRat'", RatingBar.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
    target.sellerLoadMore = Utils.findRequiredViewAsType(source, R.id.seller_load_more, "field 'sellerLoadMore'", TextView.class);
    target.companyImg = Utils.findRequiredViewAsType(source, R.id.company_img, "field 'companyImg'", ImageView.class);
    target.companyLikeImg = Utils.findRequiredViewAsType(source, R.id.company_like_img, "field 'companyLikeImg'", ImageView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.companyEmail = Utils.findRequiredViewAsType(source, R.id.company_email, "field 'companyEmail'", TextView.class);
    target.companyMobile = Utils.findRequiredViewAsType(source, R.id.company_mobile, "field 'companyMobile'", TextView.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'companyAddress'", TextView.class);
    target.listInquiryMain = Utils.findRequiredViewAsType(source, R.id.list_inquiry_main, "field 'listInquiryMain'", LinearLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.comapanyTab = Utils.findRequiredViewAsType(source, R.id.comapany_tab, "field 'comapanyTab'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", CoordinatorLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    CompanyDetailActivity target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference so the activity no longer holds the view tree; after this, code
    // in the activity sees null in these fields.
    target.viewPagerCompany = null;
    target.reviewRat = null;
    target.bottomBar = null;
    target.sellerLoadMore = null;
    target.companyImg = null;
    target.companyLikeImg = null;
    target.companyName = null;
    target.companyEmail = null;
    target.companyMobile = null;
    target.companyAddress = null;
    target.listInquiryMain = null;
    target.collapsingToolbar = null;
    target.comapanyTab = null;
    target.appBarLayout = null;
    target.content = null;
    target.viewPager = null;
  }
}
