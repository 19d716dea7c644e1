/*
 * Shows a form prefilled from a post model, checks its fields in a fixed order, and sends the
 * edited text with the post's ids to the update endpoint. The model and its list position come in
 * through newInstance and are kept in fields. onCreateView reads the model to fill the form, and
 * the success callback writes the new text back into that same object. After an ack of 1, the host
 * activity gets the model and position through updatePostIntercommunicator and the dialog closes;
 * any other ack shows the server's message and leaves the form open.
 */
package com.calrerix.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.R;
import com.calrerix.custom.Validation;
import com.calrerix.model.MyPostModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the fields of one of the user's posts. Once the server saves them, the changed model and
 * its row position go back to the host activity.
 */
public class PostUpdateDialog extends DialogFragment {

    /**
     * Bound in onCreateView and read again by the network callback, so the saved model takes the
     * text as it stands when the server answers.
     */
    EditText titleEdt, priceEdt, descEdt, nameEdt, mobileEdt, cityEdt, localityEdt;
    /**
     * This is the host's own object, because newInstance assigns the reference. The setters in the
     * success branch therefore change the host's data before the model is also handed back.
     */
    MyPostModel model;
    int position;

    /**
     * The host activity must implement this.
     */
    public interface updatePostIntercommunicator {
        /**
         * Called once per accepted save, with the edited model and the position given to
         * newInstance, just before the dialog dismisses itself.
         */
        void updatePost(MyPostModel model, int pos);
    }

    /**
     * Keeps the post and its row in plain fields; nothing goes into the arguments bundle.
     */
    public static PostUpdateDialog newInstance(MyPostModel model, int position) {
        PostUpdateDialog dialog = new PostUpdateDialog();
        dialog.model = model;
        dialog.position = position;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is in onCreate; it
        // drops the title bar and applies R.style.AppTheme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_post_update, container, false);
        titleEdt = (EditText) v.findViewById(R.id.update_title);
        priceEdt = (EditText) v.findViewById(R.id.update_price);
        descEdt = (EditText) v.findViewById(R.id.update_desc);
        nameEdt = (EditText) v.findViewById(R.id.update_name);
        mobileEdt = (EditText) v.findViewById(R.id.update_mobile);
        cityEdt = (EditText) v.findViewById(R.id.update_city);
        localityEdt = (EditText) v.findViewById(R.id.update_locality);

        // Prefills the form with the current values; each getter here pairs with a setter in the
        // success branch of updatePost.
        titleEdt.setText(model.getName());
        priceEdt.setText(model.getSell_price());
        descEdt.setText(model.getDescr());
        nameEdt.setText(model.getC_name());
        mobileEdt.setText(model.getC_phone_no());
        cityEdt.setText(model.getC_city());
        localityEdt.setText(model.getC_locality());

        v.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.update_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blankness is judged on trimmed text, but the untrimmed text is what gets sent
                // and stored, e.g. "  Desk " goes out with its spaces.
                if (titleEdt.getText().toString().trim().equals("")) {
                    titleEdt.setError("Enter Title");
                } else if (descEdt.getText().toString().trim().equals("")) {
                    descEdt.setError("Enter Description");
                } else if (priceEdt.getText().toString().trim().equals("")) {
                    priceEdt.setError("Enter Price");
                } else if (nameEdt.getText().toString().trim().equals("")) {
                    nameEdt.setError("Enter Name");
                } else if (!Validation.isValid(Validation.MOBILE, mobileEdt.getText().toString())) {
                    mobileEdt.setError("Enter Mobile Number");
                } else if (cityEdt.getText().toString().trim().equals("")) {
                    cityEdt.setError("Enter City");
                } else if (localityEdt.getText().toString().trim().equals("")) {
                    localityEdt.setError("Enter Locality");
                } else {
                    updatePost();
                }
            }
        });
        return v;
    }

    /**
     * Sends the stored user id, the post id, the form text and the model's category and
     * subcategory ids, which this form cannot change; the last two arguments go as null. The
     * spinner shown here is hidden in both callbacks.
     */
    private void updatePost() {
        try {
            final KProgressHUD pd = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RetrofitClient.getClient().create(RequestInterface.class)
                    .updatePost(new MyPreferences(getActivity()).getPreferences(MyPreferences.id), model.getId(),
                            titleEdt.getText().toString(), priceEdt.getText().toString(), model.getCid(),
                            model.getSid(), descEdt.getText().toString(), nameEdt.getText().toString(),
                            mobileEdt.getText().toString(), cityEdt.getText().toString(),
                            localityEdt.getText().toString(), null, null)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                pd.dismiss();
                                // A missing body, or JSON without an integer "ack", throws into
                                // the catch below, which only prints the trace and leaves the form
                                // open.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getInt("ack") == 1) {
                                    // The model changes only after the server accepts, so a
                                    // refused update leaves the host's data as it was.
                                    model.setName(titleEdt.getText().toString());
                                    model.setSell_price(priceEdt.getText().toString());
                                    model.setDescr(descEdt.getText().toString());
                                    model.setC_name(nameEdt.getText().toString());
                                    model.setC_phone_no(mobileEdt.getText().toString());
                                    model.setC_city(cityEdt.getText().toString());
                                    model.setC_locality(localityEdt.getText().toString());
                                    ((updatePostIntercommunicator) getActivity()).updatePost(model, position);
                                    // Reached only if the cast to updatePostIntercommunicator just
                                    // above succeeds; an activity without that interface throws
                                    // into the catch and the dialog stays open.
                                    dismiss();
                                } else {
                                    // Shows the server's "ack_msg"; the form keeps its input for
                                    // another try.
                                    Toast.makeText(getActivity(), "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure only hides the spinner; the form and the model
                            // stay as they were.
                            pd.dismiss();
                            System.out.print("error" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
