/*
 * Collects a star rating and a written review in a bottom sheet and posts them with the stored
 * user id for the id given under the "post_id" argument. Submit requires a non-zero rating and a
 * non-blank review before addReview runs. The server's message is shown for any answer that
 * parses. On ack 1, each CompanyDetailFragment held by the activity's fragment manager gets
 * getReview("1"), and then the sheet closes.
 */
package com.calrerix.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.calrerix.R;
import com.calrerix.fragment.CompanyDetailFragment;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rating and review for the company whose id comes under "post_id"; once added, the company's
 * detail page reloads its reviews and passes the new average to its activity.
 */
public class RatingDialog extends BottomSheetDialogFragment {

    RatingBar ratingBar;
    EditText reviewEdt;
    Button btnSubmit;
    MyPreferences myPreferences;
    /**
     * Overwritten in onCreateView; the caller must supply an arguments bundle, because
     * getArguments() is read without a check.
     */
    String post_id = "";

    /**
     * Returns a bare instance; the caller sets the arguments that onCreateView reads.
     */
    public static RatingDialog getInstance() {
        return new RatingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rating, container, false);
        ratingBar = (RatingBar) v.findViewById(R.id.rating_bar);
        reviewEdt = (EditText) v.findViewById(R.id.review_edt);
        btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        myPreferences = new MyPreferences(getActivity());
        post_id = getArguments().getString("post_id");

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero stars means nothing was picked; a RatingBar has no error text, so a toast
                // reports it instead.
                if (ratingBar.getRating() == 0) {
                    Toast.makeText(getActivity(), "Select Rating", Toast.LENGTH_LONG).show();
                } else if (reviewEdt.getText().toString().trim().equals("")) {
                    reviewEdt.setError("Enter Review");
                } else {
                    addReview();
                }
            }
        });
        return v;
    }

    private void addReview() {
        try {
            final KProgressHUD pd = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface api = RetrofitClient.getClient().create(RequestInterface.class);
            // The rating goes as text, e.g. three and a half stars becomes "3.5".
            Call<ResponseBody> call = api.addReviewCompany(myPreferences.getPreferences(MyPreferences.id), post_id,
                    reviewEdt.getText().toString(), "" + ratingBar.getRating());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Shown before the ack check, so the sheet also stays open on a refusal
                        // with the server's reason on screen.
                        Toast.makeText(getActivity(), "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        if (jsonObject.getInt("ack") == 1) {
                            // Each CompanyDetailFragment found is refreshed, not only the first;
                            // an activity with none of them just closes the sheet.
                            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                                if (fragment instanceof CompanyDetailFragment) {
                                    ((CompanyDetailFragment) fragment).getReview("1");
                                }
                            }
                            dismiss();
                        }
                    } catch (Exception e) {
                        // A missing body or unparsable JSON ends here, with the spinner already
                        // hidden and the sheet still open.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failure only hides the spinner and leaves the sheet open, with no message
                    // to the user.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
