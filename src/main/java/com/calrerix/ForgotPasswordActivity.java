/*
 * Resets a forgotten password in three steps: enter a mobile number, enter the security code the
 * server sends, then enter and confirm a new password. Each button validates its input locally and
 * calls one server method. findAccount reveals the code step, checkSecurity reveals the password
 * step, and changeForgetPassword closes the screen on success. The mobile, code and password
 * fields carry input between steps, so the steps must succeed in that order. While the screen is
 * resumed, a broadcast receiver fills in the code from an incoming message.
 */
package com.calrerix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    EditText edt_mobile, edt_security_code, edt_password, edt_r_password;
    Button btn_find_account, btn_continue, btn_change_password, btn_login;
    TextView tv_code_send_email,tv_resend_code;
    /**
     * Set only by the button handlers: mobile when finding the account, code when continuing,
     * password and rpassword when changing. checkSecurity and changeForgetPassword send these
     * values rather than reading the edit texts.
     */
    String mobile, code, password, rpassword;
    CardView c1, c2, c3, c4;
    LinearLayoutManager layoutManager;

    NestedScrollView nsv;

    /**
     * A new receiver is created in each onResume and unregistered in onPause, so it listens only
     * while the screen is in the foreground.
     */
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //Set StatusBar color
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_forgot_password);
        GlobalElements.setActionBar(this, "Forgot Password");

        nsv = (NestedScrollView) findViewById(R.id.nsv);
        tv_resend_code = (TextView) findViewById(R.id.tv_resend_code);
        tv_code_send_email = (TextView) findViewById(R.id.tv_code_send_email);
        edt_mobile = (EditText) findViewById(R.id.signup_mobile);
        edt_password = (EditText) findViewById(R.id.signup_new_password);
        edt_r_password = (EditText) findViewById(R.id.signup_new_password_retype);
        edt_security_code = (EditText) findViewById(R.id.edt_security_code);
        btn_find_account = (Button) findViewById(R.id.btn_find_account);
        btn_change_password = (Button) findViewById(R.id.btn_change_password);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_login = (Button) findViewById(R.id.btn_login);
        c1 = (CardView) findViewById(R.id.card_view_1);
        c2 = (CardView) findViewById(R.id.card_view_2);
        c3 = (CardView) findViewById(R.id.card_view_3);
        c4 = (CardView) findViewById(R.id.card_view_4);

        // Resend skips the empty check and reads edt_mobile directly, without updating the mobile
        // field that the later steps send.
        tv_resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findAccount();
            }
        });

        btn_find_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {


                boolean result = true;

                mobile = edt_mobile.getText().toString();

                // Empty input stops here with a field error and no request.
                if (mobile==null || mobile.equals(""))
                {
                    result = false;
                    edt_mobile.setError("Enter Mobile Number");
                }

                if (result) {
                    findAccount();
                }
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean result = true;

                code = edt_security_code.getText().toString();

                if (code==null || code.equals(""))
                {
                    result = false;
                    edt_security_code.setError("Enter Security Code");
                }

                if (result) {
                    checkSecurity();
                }


            }
        });

        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean result = true;

                password = edt_password.getText().toString();
                rpassword = edt_r_password.getText().toString();

                // Both checks run, so both errors can show at once. The retype check compares
                // against password, so with both fields empty only the password error appears, and
                // "abc" against "abd" flags only the retype field.
                if (password==null || password.equals(""))
                {
                    result = false;
                    edt_password.setError("Password Required!!");
                }

                if (rpassword==null || !rpassword.equals(password))
                {
                    result = false;
                    edt_r_password.setError("This Should be same as above!!");
                }


                if (result) {
                    changeForgetPassword();
                }


            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });



    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes the screen, the same as the login button.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    Bundle sms = intent.getExtras();
                    // Only messages whose sender contains RetrofitClient.message_pack_name are
                    // used; all others pass through untouched. A missing "sender" or "message"
                    // extra throws inside onReceive.
                    if (sms.getString("sender").indexOf(RetrofitClient.message_pack_name + "") >= 0)
                    {
                        // Removes every non-digit, so "Code: 48 21." becomes "4821". Every digit
                        // in the message is kept, not just the code.
                        String message = "" + sms.getString("message").replaceAll("\\D+", "");
                        edt_security_code.setText(message);
                        // Stops lower-priority receivers from getting an ordered broadcast; it has
                        // an effect only when the broadcast is sent ordered.
                        abortBroadcast();
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            // Priority 1 places this receiver ahead of default-priority receivers of the same
            // ordered broadcast.
            filter.setPriority(1);
            filter.addAction("com.calrerix.onMessageReceived");

            registerReceiver(receiver, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Kept in a try because unregistering a receiver whose registration never completed
            // throws IllegalArgumentException.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void findAccount() {
        try {
            final ProgressDialog pd = new ProgressDialog(ForgotPasswordActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);

            pd.show();

            RequestInterface apiService = RetrofitClient.getClient().create(RequestInterface.class);
            // Sends the current text of edt_mobile, so resend and find-account both use whatever
            // is typed now.
            Call<ResponseBody> call = apiService.findAccount(edt_mobile.getText().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String resp = response.body().string();
                        JSONObject object = new JSONObject(resp);
                        int ack = object.getInt("ack");
                        // An ack of 1 advances to the code step and echoes the number in
                        // tv_code_send_email. An ack of 2 puts the server message on the mobile
                        // field, and any other value only shows it in a toast.
                        if (ack==1)
                        {
                            c1.setVisibility(View.GONE);
                            c2.setVisibility(View.VISIBLE);
                            tv_code_send_email.setText(edt_mobile.getText().toString());
                            Toast.makeText(ForgotPasswordActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        }
                        else if (ack==2)
                        {
                            edt_mobile.setError(object.getString("ack_msg"));
                        }
                        else
                        {
                            Toast.makeText(ForgotPasswordActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A null body or malformed JSON lands here after the dialog is dismissed,
                        // and nothing is shown to the user.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // A network failure hides the dialog and prints the error to standard output
                    // only.
                    pd.dismiss();
                    System.out.print("error" + throwable.getMessage());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkSecurity() {
        try {
            final ProgressDialog pd = new ProgressDialog(ForgotPasswordActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);

            pd.show();

            RequestInterface apiService = RetrofitClient.getClient().create(RequestInterface.class);
            // Sends the saved mobile and code fields from the button handlers, not the current
            // edit texts.
            Call<ResponseBody> call = apiService.checkOtp(mobile,code,"");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String resp = response.body().string();
                        JSONObject object = new JSONObject(resp);
                        int ack = object.getInt("ack");
                        // An ack of 1 opens the password step, an ack of 2 puts the server message
                        // on the code field, and any other value only shows a toast.
                        if (ack==1)
                        {
                            c1.setVisibility(View.GONE);
                            c2.setVisibility(View.GONE);
                            c3.setVisibility(View.VISIBLE);
                            Toast.makeText(ForgotPasswordActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        }
                        else if (ack==2)
                        {
                            edt_security_code.setError(object.getString("ack_msg"));
                        }
                        else
                        {
                            Toast.makeText(ForgotPasswordActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    pd.dismiss();
                    System.out.print("error" + throwable.getMessage());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeForgetPassword() {
        try {
            final ProgressDialog pd = new ProgressDialog(ForgotPasswordActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);

            pd.show();

            RequestInterface apiService = RetrofitClient.getClient().create(RequestInterface.class);
            // Uses the mobile saved by the find-account step and the password checked against its
            // retype.
            Call<ResponseBody> call = apiService.changeForgetPassword(mobile,password);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String resp = response.body().string();
                        JSONObject object = new JSONObject(resp);
                        int ack = object.getInt("ack");
                        // An ack of 1 ends the flow by closing the screen. An ack of 2 sets the
                        // error on edt_mobile, and any other value only shows a toast.
                        if (ack==1)
                        {
                            Toast.makeText(ForgotPasswordActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else if (ack==2)
                        {
                            edt_mobile.setError(object.getString("ack_msg"));
                        }
                        else
                        {
                            Toast.makeText(ForgotPasswordActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    pd.dismiss();
                    // As in the other steps, a network failure only hides the dialog and prints
                    // the error.
                    System.out.print("error" + throwable.getMessage());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
