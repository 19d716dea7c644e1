/*
 * Connects the views of an addPostDialog layout to that dialog's fields, and later releases them.
 * The constructor looks up each view id inside the given source view and assigns it, cast to the
 * expected type, to the matching field of the target. ButterKnife's Utils throws when a view is
 * missing or has another type, and its message names the field. unbind may run only once after
 * binding; it nulls every field it set, so the dialog no longer holds those views.
 */
package com.calrerix.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrerix.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class addPostDialog_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as already cleared.
   */
  private addPostDialog target;

  @UiThread
  public addPostDialog_ViewBinding(addPostDialog target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", TextInputEditText.class);
    target.btnSetPrice = Utils.findRequiredViewAsType(source, R.id.btn_set_price, "field 'btnSetPrice'", Button.class);
    target.inputTitle = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'inputTitle'", TextInputEditText.class);
    // Both spinners are MaterialSpinner views, so the layout must declare that class for these two
    // ids or the typed lookup fails.
    target.categorySpn = Utils.findRequiredViewAsType(source, R.id.category_spn, "field 'categorySpn'", MaterialSpinner.class);
    target.subcategorySpn = Utils.findRequiredViewAsType(source, R.id.subcategory_spn, "field 'subcategorySpn'", MaterialSpinner.class);
    target.inputDesc = Utils.findRequiredViewAsType(source, R.id.input_desc, "field 'inputDesc'", TextInputEditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", TextInputEditText.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'inputMobile'", TextInputEditText.class);
    target.inputCity = Utils.findRequiredViewAsType(source, R.id.input_city, "field 'inputCity'", TextInputEditText.class);
    target.inputLocality = Utils.findRequiredViewAsType(source, R.id.input_locality, "field 'inputLocality'", TextInputEditText.class);
    // The photo view is found by the id photoImageView but stored in the field imageView; the
    // quoted description uses the field name.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.photoImageView, "field 'imageView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.specificationTitle = Utils.findRequiredViewAsType(source, R.id.specification_title, "field 'specificationTitle'", TextView.class);
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detailTitle'", TextView.class);
    target.priceTitle = Utils.findRequiredViewAsType(source, R.id.price_title, "field 'priceTitle'", TextView.class);
    target.contactTitle = Utils.findRequiredViewAsType(source, R.id.contact_title, "field 'contactTitle'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    // The root CoordinatorLayout is bound too, under the field name layout.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", CoordinatorLayout.class);
  }

  /**
   * Because of the CallSuper annotation, a subclass that overrides unbind must call this
   * implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    addPostDialog target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding releases the dialog
    // even though the dialog itself lives on.
    this.target = null;

    target.imgClose = null;
    target.etPrice = null;
    target.btnSetPrice = null;
    target.inputTitle = null;
    target.categorySpn = null;
    target.subcategorySpn = null;
    target.inputDesc = null;
    target.inputName = null;
    target.inputMobile = null;
    target.inputCity = null;
    target.inputLocality = null;
    target.imageView = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.specificationTitle = null;
    target.detailTitle = null;
    target.priceTitle = null;
    target.contactTitle = null;
    target.mainLayout = null;
    target.layout = null;
  }
}
