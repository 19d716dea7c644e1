/*
 * Fills the twelve view fields of a CompanyDialog from its inflated form and later clears them.
 * Each field, including the quantity field and its layout, is looked up by id and cast to its
 * declared type. A missing view or a wrong type throws at once, and the message names the field.
 * unbind() drops the stored target first, so any later call throws.
 */
package com.calrerix.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrerix.R;

public class CompanyDialog_ViewBinding implements Unbinder {
    private CompanyDialog target;

    @UiThread
    public CompanyDialog_ViewBinding(CompanyDialog target, View source) {
        this.target = target;

        // Each lookup names its field in the error text, so a missing id in the layout points
        // straight to the field that broke.
        target.nameEdt = Utils.findRequiredViewAsType(source, R.id.name_edt, "field 'nameEdt'", EditText.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
        target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.mobile_edt, "field 'mobileEdt'", EditText.class);
        target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobileLayout'", TextInputLayout.class);
        target.emailEdt = Utils.findRequiredViewAsType(source, R.id.email_edt, "field 'emailEdt'", EditText.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
        target.qtyEdt = Utils.findRequiredViewAsType(source, R.id.qty_edt, "field 'qtyEdt'", EditText.class);
        target.qtyLayout = Utils.findRequiredViewAsType(source, R.id.qty_layout, "field 'qtyLayout'", TextInputLayout.class);
        target.msgEdt = Utils.findRequiredViewAsType(source, R.id.msg_edt, "field 'msgEdt'", EditText.class);
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", TextInputLayout.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyDialog target = this.target;
        // Unbinding twice is an error. The first call has already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The owner must not touch these fields after unbind(), because each one is now null.
        target.nameEdt = null;
        target.nameLayout = null;
        target.mobileEdt = null;
        target.mobileLayout = null;
        target.emailEdt = null;
        target.emailLayout = null;
        target.qtyEdt = null;
        target.qtyLayout = null;
        target.msgEdt = null;
        target.messageLayout = null;
        target.submit = null;
        target.mainLayout = null;
    }
}
