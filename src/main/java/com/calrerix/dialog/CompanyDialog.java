/*
 * Shows an inquiry form for one company and posts it to a server. onCreateView inflates the form,
 * binds its views, reads company_id from the arguments and attaches a watcher to each field. The
 * submit click validates the fields in a fixed order and calls addCompanyInquiry only when a
 * connection exists. That method sends the stored user id with the form values through Retrofit,
 * and the JSON reply decides whether the dialog closes. onCreateDialog builds the window that
 * holds the form.
 */
package com.calrerix.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.GlobalElements;
import com.calrerix.R;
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

public class CompanyDialog extends DialogFragment {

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
    @BindView(R.id.qty_edt)
    EditText qtyEdt;
    @BindView(R.id.qty_layout)
    TextInputLayout qtyLayout;
    @BindView(R.id.msg_edt)
    EditText msgEdt;
    @BindView(R.id.message_layout)
    TextInputLayout messageLayout;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    /**
     * company_id is set from the fragment arguments in onCreateView and is sent with every
     * inquiry.
     */
    String company_id = "", type = "";
    MyPreferences myPreferences;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_company_inquiry, container, false);
        // Binding must happen before any @BindView field is touched, because the generated binding
        // fills those fields from v.
        ButterKnife.bind(this, v);
        // The fragment must be created with arguments; without them getArguments() returns null
        // and this line throws.
        company_id = getArguments().getString("company_id");

        // The preferences supply the user id that addCompanyInquiry sends as its first value.
        myPreferences = new MyPreferences(getActivity());

        GlobalElements.overrideFonts_all(getActivity(), mainLayout, R.raw.proxima_nova_rg_regular);
        nameEdt.addTextChangedListener(new MyTextWatcher(nameLayout));
        emailEdt.addTextChangedListener(new MyTextWatcher(emailLayout));
        mobileEdt.addTextChangedListener(new MyTextWatcher(mobileLayout));
        msgEdt.addTextChangedListener(new MyTextWatcher(messageLayout));
        qtyEdt.addTextChangedListener(new MyTextWatcher(qtyLayout));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks stop at the first failing field, so one tap shows only one error. For
                // example, an empty name with a bad email sets only the name error.
                if (nameEdt.getText().toString().equals("")) {
                    nameLayout.setError("Enter Name");
                } else if (!Validation.isValid(Validation.EMAIL, emailEdt.getText().toString())) {
                    emailLayout.setError("Enter Email");
                } else if (!Validation.isValid(Validation.MOBILE, mobileEdt.getText().toString())) {
                    mobileLayout.setError("Enter Mobile Number");
                } else if (!Validation.isValid(Validation.BLANK_CHECK, msgEdt.getText().toString())) {
                    messageLayout.setError("Enter Message");
                } else {
                    // Without a connection no request is made, and a GlobalElements dialog is
                    // shown instead.
                    if (GlobalElements.isConnectingToInternet(getActivity())) {
                        addCompanyInquiry();
                    } else {
                        GlobalElements.showDialog(getActivity());
                    }

                }

            }
        });


        return v;
    }

    /**
     * Builds a plain Dialog around its own inflated copy of the form. It stretches the window to
     * full width, with a height that fits the content.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_company_inquiry, null);

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        return dialog;
    }


    /**
     * Sends the user id, company id, name, mobile, email and message, in that order, to
     * addCompanyInquiry. enqueue runs the call off the UI thread and delivers the result to the
     * callback.
     */
    private void addCompanyInquiry() {
        try {
            KProgressHUD pd = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            // Every callback path dismisses this spinner, so any outcome hides it.
            pd.show();
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.addCompanyInquiry(myPreferences.getPreferences(MyPreferences.id), company_id, nameEdt.getText().toString(), mobileEdt.getText().toString(), emailEdt.getText().toString(), msgEdt.getText().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The spinner is dismissed before parsing, so it is hidden even when the
                        // code below throws.
                        pd.dismiss();
                        // The reply must be JSON with an int "ack" and a string "ack_msg". Only
                        // ack 1 closes the dialog; any other value leaves the form open for
                        // another try. A parse error is printed and told, and keeps the dialog open.
                        String resp = response.body().string();
                        JSONObject json = new JSONObject(resp);
                        if (json.getInt("ack") == 1) {
                            Toast.makeText(getActivity(), "" + json.getString("ack_msg"), Toast.LENGTH_LONG).show();
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), "" + json.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Inquiry not sent. Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure only the spinner closes. No message is shown and the
                    // form stays open for another try.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
