/*
 * Shows the user's wallet balance, withdrawn amount and payment history, with a floating menu for
 * add, withdraw and transfer. onCreate binds the views and wires the menu buttons. The data comes
 * from getPaymentHistory, which runs on every onResume, so the screen reloads each time it returns
 * to the front, including after TransfarMoneyActivity closes. Each reply clears data, refills it
 * from the result array and installs a new WalletHistoryAdapter over it. Add and withdraw only
 * show a toast; transfer passes the shown balance on.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.adapter.WalletHistoryAdapter;
import com.calrerix.model.WalletModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWalletActivity extends AppCompatActivity {

    @BindView(R.id.wallet_amount)
    TextView walletAmount;
    @BindView(R.id.withdraw_amount)
    TextView withdrawAmount;
    MyPreferences myPreferences;
    @BindView(R.id.transfer_btn)
    FloatingActionButton transferBtn;
    @BindView(R.id.add_wallet)
    FloatingActionButton addWallet;
    @BindView(R.id.Withdraw_btn)
    FloatingActionButton WithdrawBtn;
    @BindView(R.id.fabDashboardMenu)
    FloatingActionMenu fabDashboardMenu;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.nestedScrollview)
    NestedScrollView nestedScrollView;
    @BindView(R.id.list_main)
    LinearLayout listMain;
    /**
     * Replaced on every successful load and null before the first one.
     */
    WalletHistoryAdapter adapter;
    /**
     * Cleared and refilled by every history load; the adapter holds this same list.
     */
    ArrayList<WalletModel> data = new ArrayList<WalletModel>();
    /**
     * Set by each reply with ack 1; the value "0" hides the withdraw button.
     */
    String company_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        myPreferences = new MyPreferences(this);
        GlobalElements.setActionBar(this, "My Wallet");
        // Applies the proxima_nova_bold raw font resource to the views under listMain.
        GlobalElements.overrideFonts_all(this, listMain, R.raw.proxima_nova_bold);
        // Lets the surrounding NestedScrollView do the scrolling, so the list moves together with
        // the balance header instead of scrolling by itself.
        recycleview.setNestedScrollingEnabled(false);

        addWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu with animation before showing the toast.
                fabDashboardMenu.close(true);
                Toast.makeText(MyWalletActivity.this, "Currently we are not available for online transaction", Toast.LENGTH_SHORT).show();

            }
        });

        WithdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabDashboardMenu.close(true);
                Toast.makeText(MyWalletActivity.this, "Currently we are not available for online transaction", Toast.LENGTH_SHORT).show();

            }
        });

        transferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabDashboardMenu.close(true);
                // The amount passed is the balance text currently on screen, so before the first
                // reply it is whatever the layout shows. Request code 0 is not handled here;
                // onResume reloads the history when the user comes back.
                Intent i = new Intent(MyWalletActivity.this, TransfarMoneyActivity.class);
                i.putExtra("amount", "" + walletAmount.getText().toString());
                startActivityForResult(i, 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when the screen first opens, since onResume follows onCreate, and again on
        // every return.
        getPaymentHistory();
    }

    private void getPaymentHistory() {
        try {
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();

            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.getPaymentHistory(myPreferences.getPreferences(MyPreferences.id));

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        // Cleared before the ack check, so repeated reloads never duplicate rows,
                        // even when the reply fails. The shown adapter is told at once.
                        data.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        if (jsonObject.getInt("ack") == 1) {
                            walletAmount.setText("" + jsonObject.getString("total_amount"));
                            withdrawAmount.setText("" + jsonObject.getString("withdraw_amount"));
                            company_id = jsonObject.getString("company_id");
                            // Once hidden, the withdraw button is never shown again by this
                            // activity, even if a later reply brings another company_id.
                            if (company_id.equals("0")) {
                                WithdrawBtn.setVisibility(View.GONE);
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                WalletModel model = new WalletModel();
                                model.setId("" + jsonData.getString("id"));
                                model.setAmount("" + jsonData.getString("amount"));
                                model.setTransactionID("" + jsonData.getString("tracking_id"));
                                model.setDate("" + jsonData.getString("payment_date"));
                                model.setDesc("" + jsonData.getString("remark"));
                                model.setType_slug(jsonData.getString("type_slug"));

                                data.add(model);
                            }

                            // A fresh adapter each load; the previous one was already told about
                            // the cleared list above.
                            adapter = new WalletHistoryAdapter(MyWalletActivity.this, data);
                            recycleview.setAdapter(adapter);
                            recycleview.setLayoutManager(new LinearLayoutManager(MyWalletActivity.this, LinearLayoutManager.VERTICAL, false));

                            // Posted so the scroll runs after the new rows are laid out, which
                            // leaves the page at its top instead of wherever the resized list
                            // pushed it.
                            nestedScrollView.post(new Runnable() {
                                public void run() {
                                    nestedScrollView.scrollTo(0, 0);
                                }
                            });
                        } else {
                            // A reply without ack 1 still has to carry total_amount; if it is
                            // missing, getString throws and the generic error toast shows instead
                            // of ack_msg.
                            walletAmount.setText("" + jsonObject.getString("total_amount"));
                            Toast.makeText(getApplicationContext(), "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any parse or view error, including a null body, ends here with the same
                        // toast a network failure shows.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Wallet could not be loaded. Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    System.out.print("error" + t.getMessage());
                    Toast.makeText(getApplicationContext(), "Wallet could not be loaded. Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
