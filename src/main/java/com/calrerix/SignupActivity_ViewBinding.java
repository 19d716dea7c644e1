/*
 * Finds the eighteen views of the signup form by resource id and assigns each to the matching
 * field on the activity: text inputs, their wrapping TextInputLayouts, a few labels and images,
 * and three linear layouts. It clears the same eighteen fields when unbound. Construction either
 * searches the activity window's decor view or an explicit root view. The two-argument constructor
 * does all the work, and unbind relies on the stored target to know whether clearing has already
 * happened. Unbind may be called once; any later call throws.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which sets it back to null.
   */
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // Searching from the decor view means the activity's content view must be in place before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    // The target is stored before the lookups, so the reference is set even if a lookup below
    // throws.
    this.target = target;

    // Every lookup throws when its id is missing or the view is of another class, naming the
    // quoted field. Field names do not always match ids: signup_sumbit goes to signupSumbit and
    // input_conpassword to inputconPassword.
    target.signupFinish = Utils.findRequiredViewAsType(source, R.id.signup_finish, "field 'signupFinish'", ImageView.class);
    target.signupTxt = Utils.findRequiredViewAsType(source, R.id.signup_txt, "field 'signupTxt'", TextView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditText.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", EditText.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", EditText.class);
    // The confirm-password EditText and its layout at the next lines are bound separately from the
    // password ones, so both entries can be read on their own.
    target.inputconPassword = Utils.findRequiredViewAsType(source, R.id.input_conpassword, "field 'inputconPassword'", EditText.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.input_layout_conPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_conpassword, "field 'input_layout_conPassword'", TextInputLayout.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditText.class);
    target.inputLayoutPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'inputLayoutPhone'", TextInputLayout.class);
    target.signupSumbit = Utils.findRequiredViewAsType(source, R.id.signup_sumbit, "field 'signupSumbit'", TextView.class);
    target.signupLogin = Utils.findRequiredViewAsType(source, R.id.signup_login, "field 'signupLogin'", TextView.class);
    target.signupLinear = Utils.findRequiredViewAsType(source, R.id.signup_linear, "field 'signupLinear'", LinearLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", LinearLayout.class);
    target.conPasswordLayout = Utils.findRequiredViewAsType(source, R.id.con_password_layout, "field 'conPasswordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    // Guards against a double unbind, which would otherwise null the fields a second time without
    // notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind hit the check above.
    this.target = null;

    // Each field bound in the constructor is reset here in the same order, so adding a binding
    // means adding its reset too.
    target.signupFinish = null;
    target.signupTxt = null;
    target.imageView2 = null;
    target.inputName = null;
    target.inputLayoutName = null;
    target.inputEmail = null;
    target.inputLayoutEmail = null;
    target.inputPassword = null;
    target.inputconPassword = null;
    target.inputLayoutPassword = null;
    target.input_layout_conPassword = null;
    target.inputPhone = null;
    target.inputLayoutPhone = null;
    target.signupSumbit = null;
    target.signupLogin = null;
    target.signupLinear = null;
    target.passwordLayout = null;
    target.conPasswordLayout = null;
  }
}
