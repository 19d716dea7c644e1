/*
 * Looks up the profile screen's views by id and writes them into MyProfileActivity's fields, then
 * clears them all on unbind. The two-argument constructor does the work; the one-argument form
 * passes the activity window's decor view as the source. Each lookup uses findRequiredViewAsType,
 * which throws if the id is absent or the view has another class, so a layout change that drops
 * any of these ids fails at bind time. unbind works only once: it nulls target first, so a second
 * call throws, and then sets every bound field back to null.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.ganfra.materialspinner.MaterialSpinner;

public class MyProfileActivity_ViewBinding implements Unbinder {
  private MyProfileActivity target;

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // Uses the decor view, so views anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
    // target is kept so unbind can reach the same activity later.
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    // Each text field here is paired with its TextInputLayout, except inputMobile, which has no
    // layout bound.
    target.inputFirstName = Utils.findRequiredViewAsType(source, R.id.input_first_name, "field 'inputFirstName'", EditText.class);
    target.inputLayoutFirst = Utils.findRequiredViewAsType(source, R.id.input_layout_first, "field 'inputLayoutFirst'", TextInputLayout.class);
    target.inputLastName = Utils.findRequiredViewAsType(source, R.id.input_last_name, "field 'inputLastName'", EditText.class);
    target.inputLayoutLast = Utils.findRequiredViewAsType(source, R.id.input_layout_last, "field 'inputLayoutLast'", TextInputLayout.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'inputMobile'", EditText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", EditText.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    // The country and state pickers must be declared as MaterialSpinner in the layout, or the
    // typed lookup throws.
    target.countrySpn = Utils.findRequiredViewAsType(source, R.id.country_spn, "field 'countrySpn'", MaterialSpinner.class);
    target.stateSpn = Utils.findRequiredViewAsType(source, R.id.state_spn, "field 'stateSpn'", MaterialSpinner.class);
    target.inputAddress1 = Utils.findRequiredViewAsType(source, R.id.input_address1, "field 'inputAddress1'", EditText.class);
    target.inputLayoutAddress = Utils.findRequiredViewAsType(source, R.id.input_layout_address, "field 'inputLayoutAddress'", TextInputLayout.class);
    target.inputAddress2 = Utils.findRequiredViewAsType(source, R.id.input_address2, "field 'inputAddress2'", EditText.class);
    target.inputLayoutAddress2 = Utils.findRequiredViewAsType(source, R.id.input_layout_address2, "field 'inputLayoutAddress2'", TextInputLayout.class);
    target.inputPincode = Utils.findRequiredViewAsType(source, R.id.input_pincode, "field 'inputPincode'", EditText.class);
    target.inputLayoutPincode = Utils.findRequiredViewAsType(source, R.id.input_layout_pincode, "field 'inputLayoutPincode'", TextInputLayout.class);
    // The quoted field name appears only in the exception message when the lookup fails.
    target.profileSumbit = Utils.findRequiredViewAsType(source, R.id.profile_sumbit, "field 'profileSumbit'", TextView.class);
    // The password-change views, meaning the fields, their layouts, the submit text and
    // cardviewChangePassword, are found in the same source view as the profile form, so they must
    // live in the same layout.
    target.changeNewPassword = Utils.findRequiredViewAsType(source, R.id.change_new_password, "field 'changeNewPassword'", EditText.class);
    target.changeLayoutNew = Utils.findRequiredViewAsType(source, R.id.change_layout_new, "field 'changeLayoutNew'", TextInputLayout.class);
    target.changeConPassword = Utils.findRequiredViewAsType(source, R.id.change_con_password, "field 'changeConPassword'", EditText.class);
    target.changeLayoutCon = Utils.findRequiredViewAsType(source, R.id.change_layout_con, "field 'changeLayoutCon'", TextInputLayout.class);
    target.changePasswordSubmit = Utils.findRequiredViewAsType(source, R.id.change_password_submit, "field 'changePasswordSubmit'", TextView.class);
    target.cardviewChangePassword = Utils.findRequiredViewAsType(source, R.id.cardview_change_password, "field 'cardviewChangePassword'", CardView.class);
    target.inputCity = Utils.findRequiredViewAsType(source, R.id.input_city, "field 'inputCity'", EditText.class);
    target.inputLayoutCity = Utils.findRequiredViewAsType(source, R.id.input_layout_city, "field 'inputLayoutCity'", TextInputLayout.class);
    // The old-password field and its layout are bound last but belong to the same password-change
    // group.
    target.changeOldPassword = Utils.findRequiredViewAsType(source, R.id.change_old_password, "field 'changeOldPassword'", EditText.class);
    target.changeLayoutOld = Utils.findRequiredViewAsType(source, R.id.change_layout_old, "field 'changeLayoutOld'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any field is touched.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity must not use these views
    // after unbind. A field added to the constructor needs a matching line here.
    target.profileImage = null;
    target.inputFirstName = null;
    target.inputLayoutFirst = null;
    target.inputLastName = null;
    target.inputLayoutLast = null;
    target.inputMobile = null;
    target.inputEmail = null;
    target.inputLayoutEmail = null;
    target.countrySpn = null;
    target.stateSpn = null;
    target.inputAddress1 = null;
    target.inputLayoutAddress = null;
    target.inputAddress2 = null;
    target.inputLayoutAddress2 = null;
    target.inputPincode = null;
    target.inputLayoutPincode = null;
    target.profileSumbit = null;
    target.changeNewPassword = null;
    target.changeLayoutNew = null;
    target.changeConPassword = null;
    target.changeLayoutCon = null;
    target.changePasswordSubmit = null;
    target.cardviewChangePassword = null;
    target.inputCity = null;
    target.inputLayoutCity = null;
    target.changeOldPassword = null;
    target.changeLayoutOld = null;
  }
}
