/*
 * Fills four view fields of a FinishPostDialog from a source view and clears them on unbind(). A
 * missing id or a wrong view type makes the constructor throw with the field name. The target is
 * dropped first, so unbinding twice throws.
 */
package com.calrerix.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrerix.R;

public class FinishPostDialog_ViewBinding implements Unbinder {
    private FinishPostDialog target;

    @UiThread
    public FinishPostDialog_ViewBinding(FinishPostDialog target, View source) {
        this.target = target;

        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
        // The et_price view is looked up as a Button, so the layout must give that id a Button or
        // a subclass, or this lookup throws.
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", Button.class);
        target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", Button.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishPostDialog target = this.target;
        // A second unbind() finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.etPrice = null;
        target.btnFinish = null;
        target.layout = null;
    }
}
