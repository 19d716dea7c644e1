/*
 * Connects ContactSellerActivity's view fields to the inflated layout and later releases them. The
 * one-argument constructor searches the activity's window decor view. The two-argument form takes
 * any root view and assigns each of the twelve fields by id and expected type. unbind nulls the
 * same twelve fields and can succeed only once per binding.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactSellerActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields; setting it to null marks the binding as used up.
   */
  private ContactSellerActivity target;

  @UiThread
  public ContactSellerActivity_ViewBinding(ContactSellerActivity target) {
    // Uses the whole window as the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSellerActivity_ViewBinding(ContactSellerActivity target, View source) {
    this.target = target;

    // Each lookup must find the id with the expected view type; the quoted text names the field in
    // the error when it does not.
    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.name_edt, "field 'nameEdt'", EditText.class);
    target.emailEdt = Utils.findRequiredViewAsType(source, R.id.email_edt, "field 'emailEdt'", EditText.class);
    target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.mobile_edt, "field 'mobileEdt'", EditText.class);
    target.messageEdt = Utils.findRequiredViewAsType(source, R.id.msg_edt, "field 'messageEdt'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobileLayout'", TextInputLayout.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", TextInputLayout.class);
    target.qtyEdt = Utils.findRequiredViewAsType(source, R.id.qty_edt, "field 'qtyEdt'", EditText.class);
    target.qtyLayout = Utils.findRequiredViewAsType(source, R.id.qty_layout, "field 'qtyLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSellerActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to its views.
    target.nameEdt = null;
    target.emailEdt = null;
    target.mobileEdt = null;
    target.messageEdt = null;
    target.submit = null;
    target.mainLayout = null;
    target.nameLayout = null;
    target.emailLayout = null;
    target.mobileLayout = null;
    target.messageLayout = null;
    target.qtyEdt = null;
    target.qtyLayout = null;
  }
}
