/*
 * Signup screen: checks the entered name, email, phone and password, then posts them to the
 * registration endpoint and closes itself once the server acknowledges. onCreate binds the views,
 * attaches a MyTextWatcher to each input layout, and wires the submit button to a connectivity
 * check followed by field validation. Only when every check passes does it call registrationUser.
 * registrationUser shows a progress HUD, enqueues the Retrofit call and, in the callback,
 * dismisses the HUD, shows the server's ack_msg and finishes when ack is 1. The login link and the
 * close icon both just finish the activity.
 */
package com.calrerix;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.custom.MyTextWatcher;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {
    @BindView(R.id.signup_finish)
    ImageView signupFinish;
    @BindView(R.id.signup_txt)
    TextView signupTxt;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.input_name)
    EditText inputName;
    @BindView(R.id.input_layout_name)
    TextInputLayout inputLayoutName;
    @BindView(R.id.input_email)
    EditText inputEmail;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.input_password)
    EditText inputPassword;
    @BindView(R.id.input_conpassword)
    EditText inputconPassword;
    @BindView(R.id.input_layout_password)
    TextInputLayout inputLayoutPassword;
    @BindView(R.id.input_layout_conpassword)
    TextInputLayout input_layout_conPassword;
    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_layout_phone)
    TextInputLayout inputLayoutPhone;
    @BindView(R.id.signup_sumbit)
    TextView signupSumbit;
    @BindView(R.id.signup_login)
    TextView signupLogin;
    @BindView(R.id.signup_linear)
    LinearLayout signupLinear;
    @BindView(R.id.password_layout)
    LinearLayout passwordLayout;
    @BindView(R.id.con_password_layout)
    LinearLayout conPasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styling the status bar is wrapped so that a failure there is only printed and the screen
        // still opens.
        try {
            GlobalElements.setStatusBar(SignupActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout must be set before ButterKnife.bind, because binding looks the @BindView ids
        // up in the content view; binding first would not find the views.
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(SignupActivity.this);
        // Each text input is paired with its own TextInputLayout through a MyTextWatcher; those
        // layouts are also where the submit checks below put their error text.
        inputName.addTextChangedListener(new MyTextWatcher(inputLayoutName));
        inputEmail.addTextChangedListener(new MyTextWatcher(inputLayoutEmail));
        inputPhone.addTextChangedListener(new MyTextWatcher(inputLayoutPhone));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputLayoutPassword));
        inputconPassword.addTextChangedListener(new MyTextWatcher(input_layout_conPassword));

        signupSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection GlobalElements.showDialog is shown instead, and nothing is
                // validated or sent.
                if (GlobalElements.isConnectingToInternet(SignupActivity.this)) {
                    // Checks run in order and stop at the first failure, so each tap sets only one
                    // error: an empty name together with a bad email shows only "Enter Name". The
                    // name and phone tests compare exactly with the empty string, so a value of
                    // only spaces passes.
                    if (inputName.getText().toString().equals("")) {
                        inputLayoutName.setError("Enter Name");
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(inputEmail.getText().toString()).matches()) {
                        inputLayoutEmail.setError("Enter Valid Email Address");
                    } else if (inputPhone.getText().toString().equals("")) {
                        inputLayoutPhone.setError("Enter Mobile Number");
                    } else if (inputPassword.getText().toString().equals("")) {
                        inputLayoutPassword.setError("Enter Password");
                    } else if (!inputconPassword.getText().toString().equals(inputPassword.getText().toString())) {
                        input_layout_conPassword.setError("Password Miss Matched");
                    } else {
                        // Reached only when every check above has passed.
                        registrationUser();
                    }
                } else {
                    GlobalElements.showDialog(SignupActivity.this);
                }
            }
        });

        // One listener serves both the login link and the close icon; either way the activity
        // simply finishes.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        signupLogin.setOnClickListener(close);
        signupFinish.setOnClickListener(close);
    }

    /**
     * Sends the four field values as they stand, without trimming, and handles the server's JSON
     * reply asynchronously; the outer try covers only building and enqueuing the call.
     */
    private void registrationUser() {
        try {
            // The user can cancel the HUD, which hides it but leaves the request running, so the
            // callback may still finish the activity afterwards.
            final KProgressHUD pd = KProgressHUD.create(SignupActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.registrationUser(inputName.getText().toString(),
                    inputEmail.getText().toString(), inputPhone.getText().toString(), inputPassword.getText().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Dismissed first so that the spinner goes away even if reading or parsing
                        // the body throws below.
                        pd.dismiss();
                        // The body is read as a JSON object carrying ack_msg and ack. A missing
                        // key or a non-JSON body throws into the catch, which only prints, so the
                        // user sees no message and stays on the form.
                        JSONObject object = new JSONObject(response.body().string());
                        Toast.makeText(SignupActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        // Only an ack equal to 1 closes the screen; any other value leaves the
                        // form open with its input after the toast.
                        if (object.getInt("ack") == 1) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only hides the HUD and writes the message to standard
                    // output; no toast is shown and the form stays open.
                    pd.dismiss();
                    System.out.print("error" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
