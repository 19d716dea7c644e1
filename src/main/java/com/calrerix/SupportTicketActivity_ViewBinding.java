/*
 * Wires each annotated view field of SupportTicketActivity to the view with the matching id, and
 * clears those fields again on unbind. The one-argument constructor searches from the window's
 * decor view, so the content view must already be set; the two-argument form searches any given
 * root. Each lookup fails with an exception naming the field if the id is absent or the view has
 * another type. unbind may run once: it drops the target first, and a second call throws
 * IllegalStateException.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SupportTicketActivity_ViewBinding implements Unbinder {
  private SupportTicketActivity target;

  @UiThread
  public SupportTicketActivity_ViewBinding(SupportTicketActivity target) {
    // The decor view covers the whole window, including the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportTicketActivity_ViewBinding(SupportTicketActivity target, View source) {
    this.target = target;

    // The quoted text only labels the field in the failure message; the id and the class decide
    // the lookup.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditText.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'inputMobile'", EditText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", EditText.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputDesc = Utils.findRequiredViewAsType(source, R.id.input_desc, "field 'inputDesc'", EditText.class);
    target.inputLayoutDesc = Utils.findRequiredViewAsType(source, R.id.input_layout_desc, "field 'inputLayoutDesc'", TextInputLayout.class);
    target.fileNameTxt = Utils.findRequiredViewAsType(source, R.id.file_name_txt, "field 'fileNameTxt'", TextView.class);
    target.browseTxt = Utils.findRequiredViewAsType(source, R.id.browse_txt, "field 'browseTxt'", TextView.class);
    target.sumbit = Utils.findRequiredViewAsType(source, R.id.sumbit, "field 'sumbit'", TextView.class);
    target.inputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.input_layout_mobile, "field 'inputLayoutMobile'", TextInputLayout.class);
    target.fileAttachmentNameTxt = Utils.findRequiredViewAsType(source, R.id.file_attachment_name_txt, "field 'fileAttachmentNameTxt'", TextView.class);
    target.attachmentTxt = Utils.findRequiredViewAsType(source, R.id.attachment_txt, "field 'attachmentTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportTicketActivity target = this.target;
    // A null target marks the bindings as already cleared, so a repeated unbind is rejected rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on each field is null, so nothing in the activity may read these views after
    // unbind.
    target.inputName = null;
    target.inputLayoutName = null;
    target.inputMobile = null;
    target.inputEmail = null;
    target.inputLayoutEmail = null;
    target.inputDesc = null;
    target.inputLayoutDesc = null;
    target.fileNameTxt = null;
    target.browseTxt = null;
    target.sumbit = null;
    target.inputLayoutMobile = null;
    target.fileAttachmentNameTxt = null;
    target.attachmentTxt = null;
  }
}
