/*
 * Transfer screen: takes the amount passed in the launching intent, asks for a receiver mobile
 * number, and posts both with the stored user id to the transfer endpoint. onCreate reads the
 * extra and creates MyPreferences before the button is wired, so transfarAmount finds both ready.
 * The button runs Validation's MOBILE check first and calls transfarAmount only when it passes.
 * The reply's ack_msg is toasted, and an ack of 1 closes the screen.
 */
package com.calrerix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.custom.Validation;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the amount handed over by MyWalletActivity under "amount" to the receiver's mobile number.
 */
public class TransfarMoneyActivity extends AppCompatActivity {

    @BindView(R.id.mobile_number)
    EditText mobileNumber;
    @BindView(R.id.procced_btn)
    TextView proccedBtn;
    MyPreferences myPreferences;
    /**
     * Replaced in onCreate by the "amount" extra, which is null when the launching intent carries
     * none.
     */
    String amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_transfar_money);
        ButterKnife.bind(this);
        GlobalElements.setActionBar(this, "Transfer Money");
        myPreferences = new MyPreferences(this);
        amount = getIntent().getStringExtra("amount");

        proccedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Validation.isValid(Validation.MOBILE, mobileNumber.getText().toString())) {
                    // The error goes on the EditText itself, since this screen has no
                    // TextInputLayout, and no request is sent.
                    mobileNumber.setError("Enter valid Mobile Number");
                } else {
                    transfarAmount();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the action bar's home/up button; tapping it closes the
        // screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void transfarAmount() {
        try {
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            // Arguments go in this order: the user id from preferences, an empty string, the typed
            // mobile number, and the amount turned into a String by concatenation.
            Call<ResponseBody> call = requestInterface.transfarAmount(myPreferences.getPreferences(MyPreferences.id), "", mobileNumber.getText().toString(), "" + amount);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Dismissed before parsing so that a malformed reply still clears the
                        // spinner; parse errors land in the catch and are only printed.
                        pd.dismiss();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Toast.makeText(getApplicationContext(), "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        // MyWalletActivity reloads on resume, so closing is enough.
                        if (jsonObject.getInt("ack") == 1) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed call only hides the HUD, so the user gets no message and can press
                    // proceed again.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
