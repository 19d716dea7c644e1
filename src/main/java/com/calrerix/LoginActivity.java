/*
 * Signs a user in by mobile number and password. The submit handler checks connectivity first,
 * then that both fields are filled, and only then calls loginUser. loginUser posts the credentials
 * with the device's ANDROID_ID and the stored refreshedtoken preference. On acknowledgement it
 * copies the returned profile into MyPreferences, where other screens read the id to tell whether
 * someone is signed in, then restarts MainActivity as the only screen; otherwise it shows the
 * server's ack_msg.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.custom.MyTextWatcher;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    EditText inputMobile, inputPassword;
    TextInputLayout inputLayoutMobile, inputLayoutPassword;
    TextView loginSumbit, loginSignup, loginForgot;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(LoginActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_login);
        GlobalElements.setActionBar(LoginActivity.this, "Sign In");
        myPreferences = new MyPreferences(LoginActivity.this);

        inputMobile = (EditText) findViewById(R.id.input_mobile);
        inputPassword = (EditText) findViewById(R.id.input_password);
        inputLayoutMobile = (TextInputLayout) findViewById(R.id.input_layout_mobile);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);
        loginSumbit = (TextView) findViewById(R.id.login_sumbit);
        loginSignup = (TextView) findViewById(R.id.login_signup);
        loginForgot = (TextView) findViewById(R.id.login_forgot);
        inputMobile.addTextChangedListener(new MyTextWatcher(inputLayoutMobile));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputLayoutPassword));

        loginSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the fields, so with no network the dialog appears
                // even when the form is empty.
                if (GlobalElements.isConnectingToInternet(LoginActivity.this)) {
                    // Fields are checked in order, and only the first empty one is flagged and
                    // focused. The text is not trimmed, so a field holding only spaces passes.
                    if (inputMobile.getText().toString().equals("")) {
                        inputLayoutMobile.setError("Enter Mobile Number");
                        inputMobile.requestFocus();
                    } else if (inputPassword.getText().toString().equals("")) {
                        inputLayoutPassword.setError("Enter Password");
                        inputPassword.requestFocus();
                    } else {
                        loginUser();
                    }
                } else {
                    GlobalElements.showDialog(LoginActivity.this);
                }
            }
        });

        loginSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up and password reset open on top of this screen, which stays in the back
                // stack beneath them.
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });

        loginForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the sign-in screen and returns true to consume the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loginUser() {
        try {
            final KProgressHUD pd = KProgressHUD.create(LoginActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            // The device's ANDROID_ID setting, sent in the request's imei slot.
            String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> loginCall = requestInterface.loginUser(inputMobile.getText().toString(),
                    inputPassword.getText().toString(), imei, myPreferences.getPreferences(MyPreferences.refreshedtoken));
            loginCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Closed before parsing, so an empty or malformed body, which throws into
                        // the catch, does not leave the spinner up.
                        pd.dismiss();
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getInt("ack") == 1) {
                            // The profile is the first element of result. Each getString throws if
                            // its key is missing, and the values are saved one by one, so keys
                            // saved before a missing one stay written while this screen remains
                            // open.
                            JSONObject jsonObject = object.getJSONArray("result").getJSONObject(0);
                            myPreferences.setPreferences(MyPreferences.id, jsonObject.getString("id"));
                            myPreferences.setPreferences(MyPreferences.name, jsonObject.getString("first_name") + " " + jsonObject.getString("last_name"));
                            myPreferences.setPreferences(MyPreferences.email, jsonObject.getString("email_address"));
                            myPreferences.setPreferences(MyPreferences.user_mobile, jsonObject.getString("mobile_no"));
                            myPreferences.setPreferences(MyPreferences.address, jsonObject.getString("address"));
                            myPreferences.setPreferences(MyPreferences.address2, jsonObject.getString("address2"));
                            myPreferences.setPreferences(MyPreferences.city, jsonObject.getString("city"));
                            myPreferences.setPreferences(MyPreferences.zip, jsonObject.getString("zipcode"));
                            myPreferences.setPreferences(MyPreferences.country, jsonObject.getString("country"));
                            myPreferences.setPreferences(MyPreferences.state, jsonObject.getString("state"));
                            myPreferences.setPreferences(MyPreferences.image_path, jsonObject.getString("image_path"));
                            // Records that this sign-in used the mobile form, as named by the
                            // string resource loginType_mobile.
                            myPreferences.setPreferences(MyPreferences.loginType, getResources().getString(R.string.loginType_mobile));
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from
                            // MainActivity returns neither to sign-in nor to the screen that sent
                            // the user here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // A refusal shows the server's ack_msg and keeps both fields filled.
                            Toast.makeText(LoginActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    System.out.print("error" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
