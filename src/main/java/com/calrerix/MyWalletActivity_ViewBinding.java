/*
 * Binds nine views of MyWalletActivity into its fields by id with ButterKnife helpers, and clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, so the
 * activity's content must be set before it runs. findRequiredViewAsType throws if an id is absent
 * or its view is of another type, and names the quoted field in the message. unbind drops the
 * target before nulling the fields, so a binding unbinds once and a second call throws
 * IllegalStateException.
 */
package com.calrerix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    target.walletAmount = Utils.findRequiredViewAsType(source, R.id.wallet_amount, "field 'walletAmount'", TextView.class);
    target.withdrawAmount = Utils.findRequiredViewAsType(source, R.id.withdraw_amount, "field 'withdrawAmount'", TextView.class);
    target.transferBtn = Utils.findRequiredViewAsType(source, R.id.transfer_btn, "field 'transferBtn'", FloatingActionButton.class);
    target.addWallet = Utils.findRequiredViewAsType(source, R.id.add_wallet, "field 'addWallet'", FloatingActionButton.class);
    target.WithdrawBtn = Utils.findRequiredViewAsType(source, R.id.Withdraw_btn, "field 'WithdrawBtn'", FloatingActionButton.class);
    target.fabDashboardMenu = Utils.findRequiredViewAsType(source, R.id.fabDashboardMenu, "field 'fabDashboardMenu'", FloatingActionMenu.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    // The field is nestedScrollView but the id is nestedScrollview, so a rename has to keep both
    // spellings in step with the activity and the layout.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'nestedScrollView'", NestedScrollView.class);
    target.listMain = Utils.findRequiredViewAsType(source, R.id.list_main, "field 'listMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.walletAmount = null;
    target.withdrawAmount = null;
    target.transferBtn = null;
    target.addWallet = null;
    target.WithdrawBtn = null;
    target.fabDashboardMenu = null;
    target.recycleview = null;
    target.nestedScrollView = null;
    target.listMain = null;
  }
}
