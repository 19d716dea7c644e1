/*
 * Shows and edits the signed-in user's profile. Loading is a chain of asynchronous Retrofit calls:
 * getProfile, then getCounty, then getState, each started from the previous call's success
 * callback. This way the country and state spinners are built only after the stored country and
 * state names are known. The chain, the spinner listener and the submit handler share country_id,
 * state_id, country_name and state_name. Validation checks the ids, while updateProfile sends the
 * names. A cropped image is held in croppedFile and sent as a multipart part on the next profile
 * update.
 */
package com.calrerix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.adapter.GeneralAdapter;
import com.calrerix.custom.MyTextWatcher;
import com.calrerix.model.GeneralModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileActivity extends AppCompatActivity {
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    /**
     * Temp file that the crop library writes the square image into; it stays null until beginCrop
     * runs, and updateProfile reads it to decide whether to attach an image.
     */
    File croppedFile = null;
    /**
     * Backing list for the state spinner; it is cleared and refilled in place by getState and
     * emptied when the country is unselected, and the spinner listener indexes it by the selected
     * position.
     */
    ArrayList<GeneralModel> statetList = new ArrayList<>();
    ArrayList<GeneralModel> cityList = new ArrayList<>();
    /**
     * Backing list for the country spinner; only getCounty's success path appends to it, and the
     * listener reads entries by position to get the chosen id and name.
     */
    ArrayList<GeneralModel> countryList = new ArrayList<>();
    @BindView(R.id.input_first_name)
    EditText inputFirstName;
    @BindView(R.id.input_layout_first)
    TextInputLayout inputLayoutFirst;
    @BindView(R.id.input_last_name)
    EditText inputLastName;
    @BindView(R.id.input_layout_last)
    TextInputLayout inputLayoutLast;
    @BindView(R.id.input_mobile)
    EditText inputMobile;
    @BindView(R.id.input_email)
    EditText inputEmail;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.input_address1)
    EditText inputAddress1;
    @BindView(R.id.input_layout_address)
    TextInputLayout inputLayoutAddress;
    @BindView(R.id.input_address2)
    EditText inputAddress2;
    @BindView(R.id.input_layout_address2)
    TextInputLayout inputLayoutAddress2;
    @BindView(R.id.input_city)
    EditText inputCity;
    @BindView(R.id.input_layout_city)
    TextInputLayout inputLayoutCity;
    @BindView(R.id.input_pincode)
    EditText inputPincode;
    @BindView(R.id.input_layout_pincode)
    TextInputLayout inputLayoutPincode;
    @BindView(R.id.profile_sumbit)
    TextView profileSumbit;
    @BindView(R.id.country_spn)
    MaterialSpinner countrySpn;
    /**
     * Id of the chosen country; an empty string means none, which makes the submit handler show
     * "Select Country". It is set by getCounty's name match or by a user pick, and getState sends
     * it to the server.
     */
    String country_id = "";
    /**
     * Id of the chosen state; an empty string means none. It is cleared whenever the country
     * changes, so the user must pick or match a state again before submit passes.
     */
    String state_id = "";
    /**
     * Country name as the server stores it; getProfile fills it, getCounty matches it
     * case-insensitively against the list, and updateProfile sends it as the country value.
     */
    String country_name = "";
    /**
     * State name used both for matching in getState and as the state value sent by updateProfile;
     * a country change does not clear it until a new state is picked or the country is unselected.
     */
    String state_name = "";
    GeneralAdapter countryAdapter;
    GeneralAdapter cityAdapter;
    GeneralAdapter stateAdapter;
    @BindView(R.id.state_spn)
    MaterialSpinner stateSpn;
    @BindView(R.id.change_old_password)
    EditText changeOldPassword;
    @BindView(R.id.change_layout_old)
    TextInputLayout changeLayoutOld;
    @BindView(R.id.change_new_password)
    EditText changeNewPassword;
    @BindView(R.id.change_layout_new)
    TextInputLayout changeLayoutNew;
    @BindView(R.id.change_con_password)
    EditText changeConPassword;
    @BindView(R.id.change_layout_con)
    TextInputLayout changeLayoutCon;
    @BindView(R.id.change_password_submit)
    TextView changePasswordSubmit;
    MyPreferences myPreferences;
    /**
     * Shared Universal Image Loader instance; getProfile initialises it with the default
     * configuration before displaying the remote avatar.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Display settings built in getProfile: the banner drawable is shown while loading, for an
     * empty URI and on failure, with memory and disk caching on.
     */
    private DisplayImageOptions options;
    /**
     * Card holding the change-password form; it is hidden for Facebook and Google logins.
     */
    @BindView(R.id.cardview_change_password)
    CardView cardviewChangePassword;

    /**
     * Sets up the screen, registers every listener, then starts the profile load as the last step
     * so the handlers exist before any data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is wrapped so that an exception there only logs and does not stop the
        // rest of the setup.
        try {
            GlobalElements.setStatusBar(MyProfileActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout must be inflated before ButterKnife.bind, because binding looks up the views
        // by id in the content view.
        setContentView(R.layout.activity_my_profile);
        ButterKnife.bind(MyProfileActivity.this);
        GlobalElements.setActionBar(MyProfileActivity.this, "My Profile");
        // Preferences supply the user id for getProfile and the login type checked below, and
        // getProfile writes the fetched values back into them.
        myPreferences = new MyPreferences(MyProfileActivity.this);
        // Each watcher is given the TextInputLayout whose error message the submit checks set,
        // pairing every validated field with its own layout.
        inputFirstName.addTextChangedListener(new MyTextWatcher(inputLayoutFirst));
        inputLastName.addTextChangedListener(new MyTextWatcher(inputLayoutLast));
        inputEmail.addTextChangedListener(new MyTextWatcher(inputLayoutEmail));
        inputAddress1.addTextChangedListener(new MyTextWatcher(inputLayoutAddress));
        inputPincode.addTextChangedListener(new MyTextWatcher(inputLayoutPincode));
        changeNewPassword.addTextChangedListener(new MyTextWatcher(changeLayoutNew));
        changeOldPassword.addTextChangedListener(new MyTextWatcher(changeLayoutOld));
        changeConPassword.addTextChangedListener(new MyTextWatcher(changeLayoutCon));
        // Tapping the avatar opens the crop library's image picker; the result comes back through
        // onActivityResult with Crop.REQUEST_PICK.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crop.pickImage(MyProfileActivity.this);
            }
        });

        //profile submit Listener
        profileSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the form is not checked at all and GlobalElements.showDialog is shown
                // instead.
                if(GlobalElements.isConnectingToInternet(MyProfileActivity.this)) {
                    // Only the first empty required field gets an error per tap, checked in this
                    // order: first, last, email, country, state, city, address, pincode. Mobile
                    // and the second address line are not checked. The country and state checks
                    // test the ids, not the names shown.
                    if (inputFirstName.getText().toString().equals("")) {
                        inputLayoutFirst.setError("Enter First Name");
                        requestFocus(inputFirstName);
                    } else if (inputLastName.getText().toString().equals("")) {
                        inputLayoutLast.setError("Enter Last Name");
                        requestFocus(inputLayoutLast);
                    } else if (inputEmail.getText().toString().equals("")) {
                        inputLayoutEmail.setError("Enter Email Address");
                        requestFocus(inputEmail);
                    } else if (country_id.equals("")) {
                        countrySpn.setError("Select Country");
                    } else if (state_id.equals("")) {
                        stateSpn.setError("Select State");
                    } else if (inputCity.getText().toString().equals("")) {
                        inputLayoutCity.setError("Enter City");
                        requestFocus(inputCity);
                    } else if (inputAddress1.getText().toString().equals("")) {
                        inputLayoutAddress.setError("Enter Address");
                    } else if (inputPincode.getText().toString().equals("")) {
                        inputLayoutPincode.setError("Enter Pincode");
                    } else {
                        // Reached only when every required field is filled and both ids are
                        // non-empty.
                        updateProfile();
                    }
                }
                else {
                    GlobalElements.showDialog(MyProfileActivity.this);
                }
            }
        });

        //for social login hide change password
        if(myPreferences.getPreferences(MyPreferences.loginType)
                .equals(""+getResources().getString(R.string.loginType_facebook))){
            cardviewChangePassword.setVisibility(View.GONE);
            inputEmail.setCursorVisible(false);
            inputEmail.setFocusable(false);
            inputEmail.setFocusableInTouchMode(false);
            inputEmail.setClickable(false);
        }
        else if(myPreferences.getPreferences(MyPreferences.loginType)
                .equals(""+getResources().getString(R.string.loginType_google))) {
            cardviewChangePassword.setVisibility(View.GONE);
            inputEmail.setCursorVisible(false);
            inputEmail.setFocusable(false);
            inputEmail.setFocusableInTouchMode(false);
            inputEmail.setClickable(false);
        }

        //change password Listener
        changePasswordSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. Only when all three fields
                // are filled and the confirm text matches the new password exactly is the request
                // sent.
                if (changeOldPassword.getText().toString().equals("")) {
                    changeLayoutOld.setError("Enter old Password");
                }else if (changeNewPassword.getText().toString().equals("")) {
                    changeLayoutNew.setError("Enter New Password");
                }else if (changeConPassword.getText().toString().equals("")) {
                    changeLayoutCon.setError("Enter Confirm Password");
                }else if (!changeConPassword.getText().toString().equals(changeNewPassword.getText().toString())) {
                    changeLayoutCon.setError("Password Miss Matched");
                }
                else{
                    // The mobile number shown in the form, which getProfile filled from the
                    // server, is passed as the first argument of the password change request.
                    changePassword(inputMobile.getText().toString(),changeNewPassword.getText().toString(),changeOldPassword.getText().toString());
                }
            }
        });
        getProfile();
    }

    //change password
    private void changePassword(String mobile, String new_password, String old_password) {
        //progress dialog
        try {
            // The dialog can be cancelled by the user; each callback dismisses it again.
            final ProgressDialog pd = new ProgressDialog(MyProfileActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            pd.show();
            final RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.changePassword(mobile, new_password,old_password);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String responseString = response.body().string();
                        JSONObject object = new JSONObject(responseString);
                        int chk = object.getInt("ack");
                        // ack 1 shows the server's message and closes the screen; any other ack
                        // value only shows the message and leaves the form open.
                        if (chk == 1) {
                            Toast.makeText(MyProfileActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (chk == 2) {
                            Toast.makeText(MyProfileActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyProfileActivity.this, object.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    // Network failure only dismisses the dialog and prints to standard output;
                    // nothing is shown to the user.
                    System.out.print("error" + t.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get profile details
    private void getProfile() {
        try {
            final ProgressDialog pd = new ProgressDialog(MyProfileActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            pd.show();
            final RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.getProfile(myPreferences.getPreferences(MyPreferences.id));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String responseString = response.body().string();
                        JSONObject object = new JSONObject(responseString);
                        int chk = object.getInt("ack");
                        if (chk == 1) {
                            // Only index 0 of the result array is read; an empty array throws and
                            // is caught below, which dismisses the dialog.
                            JSONObject jsonObject = object.getJSONArray("result").getJSONObject(0);
                            inputFirstName.setText(""+jsonObject.getString("first_name"));
                            inputLastName.setText(""+jsonObject.getString("last_name"));
                            inputMobile.setText(""+jsonObject.getString("mobile_no"));
                            inputEmail.setText(""+jsonObject.getString("email_address"));
                            // Country and state are kept as names rather than shown directly,
                            // because the spinners do not exist yet; getCounty and getState turn
                            // them into selections and ids.
                            country_name = jsonObject.getString("country");
                            state_name = jsonObject.getString("state");
                            inputCity.setText(jsonObject.getString("city"));
                            inputAddress1.setText(""+jsonObject.getString("address"));
                            inputAddress2.setText(""+jsonObject.getString("address2"));
                            inputPincode.setText(""+jsonObject.getString("zipcode"));
                            //set preference
                            myPreferences.setPreferences(MyPreferences.name, jsonObject.getString("first_name")+" "+jsonObject.getString("last_name"));
                            myPreferences.setPreferences(MyPreferences.user_mobile,""+jsonObject.getString("mobile_no"));
                            myPreferences.setPreferences(MyPreferences.email,""+jsonObject.getString("email_address"));
                            myPreferences.setPreferences(MyPreferences.address,""+jsonObject.getString("address"));
                            myPreferences.setPreferences(MyPreferences.address2,""+jsonObject.getString("address2"));
                            myPreferences.setPreferences(MyPreferences.city,""+jsonObject.getString("city"));
                            myPreferences.setPreferences(MyPreferences.zip,""+jsonObject.getString("zipcode"));
                            myPreferences.setPreferences(MyPreferences.country,""+jsonObject.getString("country"));
                            myPreferences.setPreferences(MyPreferences.state,""+jsonObject.getString("state"));
                            myPreferences.setPreferences(MyPreferences.image_path,""+jsonObject.getString("image_path"));
                            // The avatar is fetched only for a non-empty path; with an empty path
                            // the image view keeps whatever it was showing.
                            if(!jsonObject.getString("image_path").equals("")) {
                                imageLoader.init(ImageLoaderConfiguration.createDefault(MyProfileActivity.this));
                                options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.banner)
                                        .showImageForEmptyUri(R.drawable.banner)
                                        .showImageOnFail(R.drawable.banner)
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .build();
                                imageLoader.displayImage(jsonObject.getString("image_path"), profileImage, options);
                            }
                            // The dialog is dismissed before getCounty starts; getCounty and
                            // getState never call show on their own dialogs.
                            pd.dismiss();
                            //get country
                            getCounty();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),""+object.getString("ack_msg"),Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pd.dismiss();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    /**
     * Creates a uniquely named "crop…png" file in the external cache directory and starts a square
     * crop that writes into it. croppedFile is assigned before the crop finishes, which the check
     * in updateProfile relies on.
     */
    private void beginCrop(Uri source) {
        try {
            croppedFile = File.createTempFile("crop", ".png", this.getExternalCacheDir());
            Uri destination = Uri.fromFile(croppedFile);
            Crop.of(source, destination).asSquare().start(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the avatar shows the crop output URI at once, before any upload; on a crop error
     * the library's error message is toasted; other result codes change nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            profileImage.setImageURI(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if(view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //update profile
    private void updateProfile() {
        //progress dialog
        try {
            final ProgressDialog pd = new ProgressDialog(MyProfileActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            pd.show();
            final RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call;
            // croppedFile is set in beginCrop before the crop runs. It is non-null even if that
            // crop was then cancelled, but stays empty, so an empty file sends no image.
            if(croppedFile==null || croppedFile.length()==0) {
                call = requestInterface.updateProfile(myPreferences.getPreferences(MyPreferences.id),inputFirstName.getText().toString(),
                        inputLastName.getText().toString(), inputEmail.getText().toString(),inputMobile.getText().toString(),
                        country_name, state_name,inputCity.getText().toString(),inputAddress1.getText().toString(),
                        inputAddress2.getText().toString(), inputPincode.getText().toString());
            }
            else{
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("image/*"), croppedFile);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("image_path", croppedFile.getName(), requestFile);
                call = requestInterface.updateProfile(myPreferences.getPreferences(MyPreferences.id),inputFirstName.getText().toString(),
                        inputLastName.getText().toString(), inputEmail.getText().toString(),inputMobile.getText().toString(),
                        country_name, state_name,inputCity.getText().toString(),inputAddress1.getText().toString(),
                        inputAddress2.getText().toString(), inputPincode.getText().toString(),body);
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String responseString = response.body().string();
                        JSONObject object = new JSONObject(responseString);
                        int chk = object.getInt("ack");
                        // Only ack 1 closes the screen; any other value keeps the form open and
                        // toasts the server's ack_msg.
                        if (chk == 1) {
                            finish();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),""+object.getString("ack_msg"),Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(),"Profile not updated. Please try again",Toast.LENGTH_LONG).show();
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

    //get country
    private void getCounty() {
        //progress dialog
        try {
            final ProgressDialog pd = new ProgressDialog(MyProfileActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            // This dialog is never shown here; the callbacks only dismiss it.
            final RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.getCountry();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String responseString = response.body().string();
                        JSONObject object = new JSONObject(responseString);
                        int chk = object.getInt("ack");
                        if (chk == 1) {
                            //parse result here
                            JSONArray jsonArray = object.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Log.e("result", jsonObject.toString());
                                GeneralModel model = new GeneralModel();
                                model.setId("" + jsonObject.getString("id"));
                                model.setName("" + jsonObject.getString("name"));
                                countryList.add(model);
                            }
                            // The adapter is built over the same countryList object the listener
                            // reads from, so a position maps straight to an entry.
                            countryAdapter = new GeneralAdapter(MyProfileActivity.this, countryList);
                            countrySpn.setAdapter(countryAdapter);
                            // Code 5 marks this listener as the country listener; it reacts only
                            // after the spinner has been touched, so the programmatic setSelection
                            // below does not trigger its reload.
                            SpinnerInteractionListener_parent listener = new SpinnerInteractionListener_parent(5);
                            countrySpn.setOnTouchListener(listener);
                            countrySpn.setOnItemSelectedListener(listener);

                            //states list
                            statetList.clear();
                            stateAdapter = new GeneralAdapter(MyProfileActivity.this, statetList);
                            stateSpn.setAdapter(stateAdapter);
                            SpinnerInteractionListener_parent stateslistener = new SpinnerInteractionListener_parent(2);
                            stateSpn.setOnTouchListener(stateslistener);
                            stateSpn.setOnItemSelectedListener(stateslistener);

                            // Case-insensitive match on names. For example, with countries [India
                            // id 7, Nepal id 9] and country_name "nepal", i is 1. That gives
                            // setSelection(2), country_id "9" and country_name "Nepal". Selection
                            // index i+1 is used while the listener reads list index pos directly.
                            // With no match, country_id stays as it was and getState is not
                            // called.
                            for(int i=0;i<countryList.size();i++){
                                String name = countryList.get(i).getName();
                                if(country_name.equalsIgnoreCase(""+name)){
                                    countrySpn.setSelection(i+1);
                                    country_id = countryList.get(i).getId();
                                    country_name  = countryList.get(i).getName();
                                    getState();
                                    break;
                                }
                            }
                        } else {
                            Toast.makeText(MyProfileActivity.this, "" + object.getString("ack_msg"), Toast.LENGTH_LONG).show();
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


    //get State
    private void getState() {
        //progress dialog
        try {
            final ProgressDialog pd = new ProgressDialog(MyProfileActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            final RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.getstate(country_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String responseString = response.body().string();
                        JSONObject object = new JSONObject(responseString);
                        int chk = object.getInt("ack");
                        if (chk == 1) {
                            //parse result here
                            JSONArray jsonArray = object.getJSONArray("result");
                            // Clearing before refilling replaces the previous country's states, so
                            // responses never add up in the list.
                            statetList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Log.e("result", jsonObject.toString());
                                GeneralModel model = new GeneralModel();
                                model.setId("" + jsonObject.getString("id"));
                                model.setName("" + jsonObject.getString("name"));
                                statetList.add(model);
                            }
                            stateAdapter = new GeneralAdapter(MyProfileActivity.this, statetList);
                            stateSpn.setAdapter(stateAdapter);
                            // A new listener starts with stateSelect false, so the setSelection
                            // below does not overwrite state_id through the listener; the match
                            // sets it directly instead.
                            SpinnerInteractionListener_parent stateslistener = new SpinnerInteractionListener_parent(2);
                            stateSpn.setOnTouchListener(stateslistener);
                            stateSpn.setOnItemSelectedListener(stateslistener);
                            // Same matching as for country. If state_name is not found in this
                            // country's list, state_id keeps its previous value ("" after a
                            // country change).
                            for(int i=0;i<statetList.size();i++){
                                String name = statetList.get(i).getName();
                                if(state_name.equalsIgnoreCase(""+name)){
                                    stateSpn.setSelection(i+1);
                                    state_id = statetList.get(i).getId();
                                    state_name  = statetList.get(i).getName();
                                    break;
                                }
                            }
                        } else {
                            Toast.makeText(MyProfileActivity.this, "" + object.getString("ack_msg"), Toast.LENGTH_LONG).show();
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


    /**
     * One listener class serves several spinners, with the constructor code choosing which: 5 for
     * country and 2 for state here. onTouch sets that code's flag, and onItemSelected acts only
     * once the flag is set. Selections made by code before any touch, including the one fired on
     * setAdapter, are therefore ignored. A flag stays true for the life of its listener instance.
     */
    public class SpinnerInteractionListener_parent implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        boolean casteselect = false;
        boolean subcasteSelect = false;
        boolean countrySelect = false;
        boolean stateSelect = false;
        boolean citySelect = false;
        boolean jobSelect = false;
        /**
         * Spinner code chosen at construction; onItemSelected reads it as this.id because its own
         * id parameter hides this field.
         */
        int id=0;

        SpinnerInteractionListener_parent(int id){

            this.id=id;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (id) {
                case 0:
                    casteselect = true;
                    break;
                case 1:
                    subcasteSelect = true;
                    break;
                case 2:
                    stateSelect = true;
                    break;
                case 3:
                    citySelect = true;
                    break;
                case 4:
                    jobSelect = true;
                    break;
                case 5:
                    countrySelect = true;
                    break;
            }
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // A non-negative position is a chosen list entry. Cases 0, 1, 3 and 4 have empty
            // bodies and do nothing here.
            if(pos!=-1) {
                switch (this.id){
                    case 0:
                        if(casteselect){


                        }
                        break;
                    case 1:
                        if(subcasteSelect){

                        }
                        break;
                    case 2:
                        if(stateSelect){
                            // pos is used directly as an index into statetList; a user pick sets
                            // both id and name and clears the "Select State" error.
                            state_id = statetList.get(pos).getId();
                            state_name = statetList.get(pos).getName();
                            stateSpn.setError(null);
                        }
                        break;
                    case 3:
                        if(citySelect){
                        }
                        break;
                    case 4:
                        if(jobSelect){
                        }
                        break;
                    case 5:
                        if(countrySelect){
                            // A user-picked country sets its id and name and clears state_id, so
                            // submit fails with "Select State" until a state is matched or picked.
                            country_id = countryList.get(pos).getId();
                            country_name = countryList.get(pos).getName();
                            state_id = "";
                            countrySpn.setError(null);
                            // A new country reloads states. state_id is cleared and state_name
                            // keeps its old value until a state is picked, or until getState
                            // matches state_name in the new list.
                            getState();
                        }
                        break;
                    // Reached only for a code outside 0 to 5, and it clears all four location
                    // fields.
                    default:
                        country_id = "";
                        country_name = "";
                        state_id = "";
                        state_name = "";
                }
            }
            else{
                switch (this.id){
                    case 0:
                        if(casteselect){
                        }
                        break;
                    case 1:
                        if(subcasteSelect){

                        }
                        break;
                    case 2:
                        if(stateSelect){
                            state_id = "";
                        }
                        break;
                    case 3:
                        if(citySelect){
                        }
                        break;
                    case 4:
                        if(jobSelect){
                        }
                        break;
                    case 5:
                        if(countrySelect){
                            country_id = "";
                            country_name = "";
                            state_id = "";
                            state_name = "";
                            statetList.clear();
                            stateAdapter = new GeneralAdapter(MyProfileActivity.this, statetList);
                            stateSpn.setAdapter(stateAdapter);
                            SpinnerInteractionListener_parent stateslistener = new SpinnerInteractionListener_parent(2);
                            stateSpn.setOnTouchListener(stateslistener);
                            stateSpn.setOnItemSelectedListener(stateslistener);
                        }
                        break;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
