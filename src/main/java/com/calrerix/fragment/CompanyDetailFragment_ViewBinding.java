/*
 * ButterKnife binder for CompanyDetailFragment. The constructor looks up each bound view in the
 * inflated layout and stores it in the matching package-visible field, and unbind clears them all.
 * It holds a reference to the fragment until unbind, which may run only once.
 */
package com.calrerix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrerix.R;

public class CompanyDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind.
   */
  private CompanyDetailFragment target;

  @UiThread
  public CompanyDetailFragment_ViewBinding(CompanyDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is absent or the
    // view has another class, so the layout and these fields must stay in step.
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.abountUs = Utils.findRequiredViewAsType(source, R.id.abount_us, "field 'abountUs'", TextView.class);
    target.contactUs = Utils.findRequiredViewAsType(source, R.id.contact_us, "field 'contactUs'", TextView.class);
    target.mapTxt = Utils.findRequiredViewAsType(source, R.id.map_txt, "field 'mapTxt'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'nestedScrollview'", NestedScrollView.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'companyAddress'", TextView.class);
    target.companyAboutus = Utils.findRequiredViewAsType(source, R.id.company_aboutus, "field 'companyAboutus'", TextView.class);
    target.companyMobile = Utils.findRequiredViewAsType(source, R.id.company_mobile, "field 'companyMobile'", TextView.class);
    target.companyMobile2 = Utils.findRequiredViewAsType(source, R.id.company_mobile_2, "field 'companyMobile2'", TextView.class);
    target.companyEmail = Utils.findRequiredViewAsType(source, R.id.company_email, "field 'companyEmail'", TextView.class);
    target.companyWebsite = Utils.findRequiredViewAsType(source, R.id.company_website, "field 'companyWebsite'", TextView.class);
    target.reviewNo = Utils.findRequiredViewAsType(source, R.id.review_no, "field 'reviewNo'", TextView.class);
    target.reviewRat = Utils.findRequiredViewAsType(source, R.id.review_rat, "field 'reviewRat'", RatingBar.class);
    target.reviewEdit = Utils.findRequiredViewAsType(source, R.id.review_edit, "field 'reviewEdit'", ImageView.class);
    target.llReviews = Utils.findRequiredViewAsType(source, R.id.ll_reviews, "field 'llReviews'", LinearLayout.class);
    target.productDetailReviewLinear = Utils.findRequiredViewAsType(source, R.id.product_detail_review_linear, "field 'productDetailReviewLinear'", LinearLayout.class);
    target.reviewCardview = Utils.findRequiredViewAsType(source, R.id.review_cardview, "field 'reviewCardview'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's own reference is cleared before the fields, so a second call fails at the check
    // above.
    this.target = null;

    target.address = null;
    target.abountUs = null;
    target.contactUs = null;
    target.mapTxt = null;
    target.mainLayout = null;
    target.nestedScrollview = null;
    target.companyAddress = null;
    target.companyAboutus = null;
    target.companyMobile = null;
    target.companyMobile2 = null;
    target.companyEmail = null;
    target.companyWebsite = null;
    target.reviewNo = null;
    target.reviewRat = null;
    target.reviewEdit = null;
    target.llReviews = null;
    target.productDetailReviewLinear = null;
    target.reviewCardview = null;
  }
}
