/*
 * Fills four view fields of a ChooseCategoryDialog from a source view and later clears them. The
 * constructor looks up each view by id, and a missing or wrongly typed view makes the lookup throw
 * with the quoted field name. unbind() nulls the stored target before clearing the fields, so it
 * may run only once per binding.
 */
package com.calrerix.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrerix.R;

public class ChooseCategoryDialog_ViewBinding implements Unbinder {
    private ChooseCategoryDialog target;

    @UiThread
    public ChooseCategoryDialog_ViewBinding(ChooseCategoryDialog target, View source) {
        this.target = target;

        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
        target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
        target.btnAddDetails = Utils.findRequiredViewAsType(source, R.id.btn_add_details, "field 'btnAddDetails'", Button.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseCategoryDialog target = this.target;
        // A second unbind() finds the target already cleared and throws, so the owner must call it
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.recycleview = null;
        target.btnAddDetails = null;
        target.layout = null;
    }
}
