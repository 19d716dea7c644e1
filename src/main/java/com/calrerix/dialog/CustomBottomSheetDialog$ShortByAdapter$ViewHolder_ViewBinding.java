/*
 * Fills the single name label of a sort-list row holder and clears it again on unbind(). A missing
 * or non-TextView list_short_by_name view makes the constructor throw.
 */
package com.calrerix.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrerix.R;

public class CustomBottomSheetDialog$ShortByAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CustomBottomSheetDialog.ShortByAdapter.ViewHolder target;

    @UiThread
    public CustomBottomSheetDialog$ShortByAdapter$ViewHolder_ViewBinding(CustomBottomSheetDialog.ShortByAdapter.ViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.list_short_by_name, "field 'name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomBottomSheetDialog.ShortByAdapter.ViewHolder target = this.target;
        // Only one unbind() is allowed per binding; a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
    }
}
