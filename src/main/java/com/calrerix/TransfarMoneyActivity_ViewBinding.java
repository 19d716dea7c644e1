/*
 * Looks up TransfarMoneyActivity's number field and proceed button by id under the given root, or
 * under the window decor view by default, and assigns them to its fields. unbind clears the target
 * and both fields, and rejects a second call with IllegalStateException.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TransfarMoneyActivity_ViewBinding implements Unbinder {
  private TransfarMoneyActivity target;

  @UiThread
  public TransfarMoneyActivity_ViewBinding(TransfarMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransfarMoneyActivity_ViewBinding(TransfarMoneyActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumber'", EditText.class);
    target.proccedBtn = Utils.findRequiredViewAsType(source, R.id.procced_btn, "field 'proccedBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransfarMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileNumber = null;
    target.proccedBtn = null;
  }
}
