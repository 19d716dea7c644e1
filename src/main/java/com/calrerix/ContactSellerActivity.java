/*
 * Collects a name, email, mobile number, message and, in inquiry mode, a quantity, then posts them
 * to the server as a seller contact or a product inquiry. The "id" and "type" intent extras read
 * in onCreate pick the mode: "Post" hides the quantity field and sends six fields, while any other
 * value shows it and adds the quantity. The submit click validates the fields in a fixed order and
 * only then calls addContactSeller. That method runs the request asynchronously and closes the
 * screen on a success acknowledgement.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.custom.MyTextWatcher;
import com.calrerix.custom.Validation;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactSellerActivity extends AppCompatActivity {
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.name_edt)
    EditText nameEdt;
    @BindView(R.id.name_layout)
    TextInputLayout nameLayout;
    @BindView(R.id.mobile_edt)
    EditText mobileEdt;
    @BindView(R.id.mobile_layout)
    TextInputLayout mobileLayout;
    @BindView(R.id.email_edt)
    EditText emailEdt;
    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;
    @BindView(R.id.msg_edt)
    EditText messageEdt;
    @BindView(R.id.message_layout)
    TextInputLayout messageLayout;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.qty_edt)
    EditText qtyEdt;
    @BindView(R.id.qty_layout)
    TextInputLayout qtyLayout;
    /**
     * Read in addContactSeller to send the stored user id as the first request field.
     */
    MyPreferences myPreferences;
    /**
     * Item identifier from the "id" extra, sent as the second request field; onCreate replaces the
     * "" default, with null if the extra is missing.
     */
    String id = "";
    /**
     * Mode flag from the "type" extra: exactly "Post" selects contact-seller mode and any other
     * value selects inquiry mode. Both the click handler and addContactSeller read it again, so
     * onCreate must set it before either runs.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //Set StatusBar color
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_contact_seller);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        myPreferences = new MyPreferences(this);
        // Depends on mainLayout, so it must run after binding.
        GlobalElements.overrideFonts_all(this, mainLayout, R.raw.proxima_nova_rg_regular);

        nameEdt.addTextChangedListener(new MyTextWatcher(nameLayout));
        emailEdt.addTextChangedListener(new MyTextWatcher(emailLayout));
        mobileEdt.addTextChangedListener(new MyTextWatcher(mobileLayout));
        messageEdt.addTextChangedListener(new MyTextWatcher(messageLayout));
        qtyEdt.addTextChangedListener(new MyTextWatcher(qtyLayout));

        // If the "type" extra is absent, type.equals throws and the catch swallows it, leaving the
        // quantity visibility and the action bar title unset.
        try {
            Intent intent = getIntent();
            id = intent.getStringExtra("id");
            type = intent.getStringExtra("type");

            if (type.equals("Post")) {
                qtyLayout.setVisibility(View.GONE);
                GlobalElements.setActionBar(this, "Contact Seller");
            } else {
                qtyLayout.setVisibility(View.VISIBLE);
                GlobalElements.setActionBar(this, "Product Inquiry");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The checks stop at the first failing field, so one click shows at most one error; an
        // empty name with a bad email flags only the name. The request is sent only when every
        // check passes and a connection is reported; otherwise GlobalElements.showDialog runs
        // instead.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (type.equals("Post")) {
                        // The name uses a plain empty-string test rather than Validation, so a
                        // name of only spaces passes this check.
                        if (nameEdt.getText().toString().equals("")) {
                            nameLayout.setError("Enter Name");
                        } else if (!Validation.isValid(Validation.EMAIL, emailEdt.getText().toString())) {
                            emailLayout.setError("Enter Email");
                        } else if (!Validation.isValid(Validation.BLANK_CHECK, mobileEdt.getText().toString())) {
                            mobileLayout.setError("Enter Mobile Number");
                        } else if (!Validation.isValid(Validation.BLANK_CHECK, messageEdt.getText().toString())) {
                            messageLayout.setError("Enter Message");
                        } else if (GlobalElements.isConnectingToInternet(ContactSellerActivity.this)) {
                            addContactSeller();
                        } else {
                            GlobalElements.showDialog(ContactSellerActivity.this);
                        }
                    } else {
                        // Inquiry mode repeats the same checks and adds a blank check on the
                        // quantity as the last step before the request.
                        if (nameEdt.getText().toString().equals("")) {
                            nameLayout.setError("Enter Name");
                        } else if (!Validation.isValid(Validation.EMAIL, emailEdt.getText().toString())) {
                            emailLayout.setError("Enter Email");
                        } else if (!Validation.isValid(Validation.BLANK_CHECK, mobileEdt.getText().toString())) {
                            mobileLayout.setError("Enter Mobile Number");
                        } else if (!Validation.isValid(Validation.BLANK_CHECK, messageEdt.getText().toString())) {
                            messageLayout.setError("Enter Message");
                        } else if (!Validation.isValid(Validation.BLANK_CHECK, qtyEdt.getText().toString())) {
                            qtyLayout.setError("Enter QTY");
                        } else if (GlobalElements.isConnectingToInternet(ContactSellerActivity.this)) {
                            addContactSeller();
                        } else {
                            GlobalElements.showDialog(ContactSellerActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addContactSeller() {
        try {
            // The HUD is cancellable, so the user can dismiss it while the request carries on and
            // its callback still runs.
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);

            pd.show();
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call;
            // Both overloads send the same fields in the same order; the inquiry form inserts the
            // quantity between email and message.
            if (type.equals("Post")) {
                call = requestInterface.addContactSeller(myPreferences.getPreferences(MyPreferences.id), id, nameEdt.getText().toString(), mobileEdt.getText().toString(), emailEdt.getText().toString(), messageEdt.getText().toString());
            } else {
                call = requestInterface.addContactSeller(myPreferences.getPreferences(MyPreferences.id), id, nameEdt.getText().toString(), mobileEdt.getText().toString(), emailEdt.getText().toString(), qtyEdt.getText().toString(), messageEdt.getText().toString());
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        // A response without a body makes body() null, and the exception falls to
                        // the catch below and shows the generic retry toast. JSON missing "ack" or
                        // "ack_msg" ends the same way.
                        String resp = response.body().string();
                        JSONObject object = new JSONObject(resp);
                        // An ack of 1 means accepted: show the server message and close the
                        // screen. Any other value shows the message and keeps the form open for
                        // another try.
                        if (object.getInt("ack") == 1) {
                            Toast.makeText(ContactSellerActivity.this, "" + object.getString("ack_msg"), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(ContactSellerActivity.this, "" + object.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ContactSellerActivity.this, "Message not sent. Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // A network failure only hides the HUD; the user sees no message and the form
                    // keeps its input.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
