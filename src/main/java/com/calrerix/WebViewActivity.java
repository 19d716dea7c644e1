/*
 * Records a payment on the server as soon as the screen opens: onCreate builds a transaction id
 * and calls Payment(), which posts the user's stored id, email and mobile with the fixed amount
 * through Retrofit. A spinner covers the request. When 'ack' is 1, the activity returns result
 * code 12 and closes; otherwise it shows the server's message or a failure toast. The nested
 * Payment1 task maps the 'status' value of the json field to success, fail or duplicate and acts
 * on that result.
 */
package com.calrerix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class WebViewActivity extends AppCompatActivity {
    Intent mainIntent;


    String transaction_id = "";
    /**
     * The amount is a string that both request paths send unchanged, so no formatting or
     * conversion takes place.
     */
    String ammount = "50";
    /**
     * Read only by Payment1, where its 'status' value alone decides that task's result.
     */
    JSONObject json;
    MyPreferences myPreferences;
    private ProgressDialog dialog;
    String encVal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            GlobalElements.setStatusBar(WebViewActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_web_view);

        GlobalElements.setActionBar(this, "CCAvenue");
        myPreferences = new MyPreferences(this);
        mainIntent = getIntent();
        // Builds a numeric id by concatenating the prefix 459, the current time in milliseconds
        // and a random number; for instance a time of 1000 and a random value of 70 give
        // 459100070. The id must exist before Payment() runs because the request and the success
        // toast both use it.
        transaction_id = "459" + System.currentTimeMillis() + GlobalElements.randInt(65, 500);
        Payment();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void Payment() {

        try {

            // Cancellable spinner that both callbacks dismiss, so it closes whether the call
            // succeeds, fails to parse or fails on the network.
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();

            RequestInterface service = RetrofitClient.getClient().create(RequestInterface.class);

            // Positional arguments of addPayment; the email and mobile preferences are prefixed
            // with an empty string so each is passed as a String.
            Call<ResponseBody> call = service.addPayment(
                    myPreferences.getPreferences(MyPreferences.id),
                    "1",
                    transaction_id,
                    "" + ammount,
                    "1",
                    "online",
                    "sadsa", "1", "sbi", "", "1", "" + myPreferences.getPreferences(MyPreferences.email), "" + myPreferences.getPreferences(MyPreferences.user_mobile), "", "true");

            // enqueue runs the request off the main thread and delivers onResponse or onFailure on
            // Android's main thread, where the toasts and finish() must run.
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    String resp = "";
                    try {
                        pd.dismiss();
                        // Any exception from here on is caught below and shown as a failed
                        // transaction. Examples are a missing body on an unsuccessful response, an
                        // unparsable body or a missing 'ack' key.
                        resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getInt("ack") == 1) {
                            Toast.makeText(WebViewActivity.this, "Payment processed successfully. Transaction id is ‘" + transaction_id + "’", Toast.LENGTH_LONG).show();
                            Intent data = new Intent();
                            // Result code 12 with an empty intent reports the recorded payment to
                            // the calling activity.
                            setResult(12, data);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(WebViewActivity.this, "Transaction Failed! Please try again", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    // Covers network or conversion failures; the message goes to standard output
                    // rather than the Android log.
                    System.out.print("error" + t.getMessage());
                    Toast.makeText(WebViewActivity.this, "Transaction Failed! Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Background task keyed by its first parameter. Only 'pay' produces a non-null result, and
     * that result comes solely from the json field's 'status' value.
     */
    class Payment1 extends AsyncTask<String, String, String> {
        String temp = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            temp = params[0];


            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


            if (temp.equals("pay")) {
                nameValuePairs.add(new BasicNameValuePair("user_id", "" + myPreferences.getPreferences(MyPreferences.id)));
                nameValuePairs.add(new BasicNameValuePair("course_id", "1"));
                nameValuePairs.add(new BasicNameValuePair("type", "CCAvenue"));
                nameValuePairs.add(new BasicNameValuePair("transaction_id", transaction_id));
                nameValuePairs.add(new BasicNameValuePair("amount", ammount));
                nameValuePairs.add(new BasicNameValuePair("status", "success"));
                nameValuePairs.add(new BasicNameValuePair("transaction_currency", "INR"));


                try {
                    // Status values 0, 1 and 2 map to fail, success and duplicate; any other
                    // value, or a JSONException, falls through to return null.
                    if (json.getInt("status") == 0) {
                        return "fail";

                    } else if (json.getInt("status") == 1) {
                        return "success";
                    } else if (json.getInt("status") == 2) {
                        return "duplicate";
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (temp.equals("pay")) {
                // Success restarts MainActivity and closes this screen, duplicate shows nothing,
                // and fail shows the retry toast.
                if (result.equals("success")) {
                    Toast.makeText(WebViewActivity.this, "Payment processed successfully. Transaction id is ‘" + transaction_id + "’", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (result.equals("duplicate")) {
                    // duplicate transactions are ignored silently
                } else if (result.equals("fail")) {
                    Toast.makeText(WebViewActivity.this, "Transaction Failed! Please try again", Toast.LENGTH_LONG).show();
                }

            }

        }
    }


}
