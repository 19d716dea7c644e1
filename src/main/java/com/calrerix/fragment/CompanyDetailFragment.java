/*
 * Shows one company's details, map location and reviews in a fragment whose arguments carry the
 * company under "companyData". onCreateView binds and styles the views, asks for the map
 * asynchronously and starts the detail request. The detail response fills the text fields, stores
 * latLng and then triggers the review request, whose response rebuilds the review list. The map
 * callback and the detail response can arrive in either order, so both paths meet in onMapReady,
 * which places the marker only once both the map and latLng are set. A non-empty stored user id
 * counts as logged in: it reveals the review section and lets the edit icon open the rating dialog
 * instead of the login screen.
 */
package com.calrerix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.CompanyDetailActivity;
import com.calrerix.GlobalElements;
import com.calrerix.LoginActivity;
import com.calrerix.R;
import com.calrerix.custom.FontSource;
import com.calrerix.custom.WorkaroundMapFragment;
import com.calrerix.dialog.RatingDialog;
import com.calrerix.model.CompanyModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so the map fragment found in onCreateView can hand its GoogleMap
 * back to onMapReady.
 */
public class CompanyDetailFragment extends Fragment implements OnMapReadyCallback {

    /**
     * The bound fields below are filled by ButterKnife.bind in onCreateView, so none of these
     * views exist before that call.
     */
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.abount_us)
    TextView abountUs;
    @BindView(R.id.contact_us)
    TextView contactUs;
    @BindView(R.id.map_txt)
    TextView mapTxt;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.nestedScrollview)
    NestedScrollView nestedScrollview;
    @BindView(R.id.company_address)
    TextView companyAddress;
    @BindView(R.id.company_aboutus)
    TextView companyAboutus;
    @BindView(R.id.company_mobile)
    TextView companyMobile;
    @BindView(R.id.company_mobile_2)
    TextView companyMobile2;
    @BindView(R.id.company_email)
    TextView companyEmail;
    @BindView(R.id.company_website)
    TextView companyWebsite;
    @BindView(R.id.review_no)
    TextView reviewNo;
    @BindView(R.id.review_rat)
    RatingBar reviewRat;
    @BindView(R.id.review_edit)
    ImageView reviewEdit;
    @BindView(R.id.ll_reviews)
    LinearLayout llReviews;
    @BindView(R.id.product_detail_review_linear)
    LinearLayout productDetailReviewLinear;
    @BindView(R.id.review_cardview)
    CardView reviewCardview;
    /**
     * Set on the first onMapReady call and null until then; getCompanyDetail checks it to decide
     * whether to re-run onMapReady.
     */
    private GoogleMap map;
    /** The company's own location, set once its detail has loaded. */
    private LatLng latLng;
    /**
     * Source of the stored user id, built in onCreateView; an empty id is read as not logged in.
     */
    MyPreferences myPreferences;
    /**
     * Replaced in onCreateView by the argument under "companyData"; its id keys the detail, review
     * and rating requests.
     */
    CompanyModel companyModel = new CompanyModel();
    /**
     * Avatar display settings, rebuilt by every createReview call that has a profile image.
     */
    private DisplayImageOptions options;
    /**
     * Shared ImageLoader singleton used to load review avatars.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_company_detail, container, false);
        ButterKnife.bind(this, view);

        myPreferences = new MyPreferences(getActivity());
        // The regular font is applied to everything under mainLayout first, so the bold headings
        // and detail fonts set after it override that default for the named views.
        GlobalElements.overrideFonts_all(getActivity(), mainLayout, R.raw.proxima_nova_rg_regular);

        address.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_bold));
        contactUs.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_bold));
        abountUs.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_bold));
        mapTxt.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_bold));

        companyAddress.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_rg_regular));
        companyAboutus.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_rg_regular));
        companyMobile.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_rg_regular));
        companyMobile2.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_rg_regular));
        companyEmail.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_rg_regular));
        companyWebsite.setTypeface(FontSource.process(getActivity(), R.raw.proxima_nova_rg_regular));

        nestedScrollview = (NestedScrollView) view.findViewById(R.id.nestedScrollview);

        ((WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).
                getMapAsync(this);

        // Keep the scroll view from stealing touch gestures meant for the map
        ((WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                nestedScrollview.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        // The review section is shown only when a user id is stored; otherwise it keeps the
        // visibility set in the layout.
        if (!myPreferences.getPreferences(MyPreferences.id).equals("")) {
            productDetailReviewLinear.setVisibility(View.VISIBLE);
        }

        try {
            // A missing arguments bundle or a value that is not a CompanyModel throws here, and
            // the catch then skips getCompanyDetail, leaving the fragment with no data.
            companyModel = (CompanyModel) getArguments().getSerializable("companyData");
            getCompanyDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        reviewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the stored id at tap time rather than reusing the check made in
                    // onCreateView; an empty id sends the user to LoginActivity.
                    if (myPreferences.getPreferences(MyPreferences.id).equals("")) {
                        Intent intent = new Intent(getActivity(),
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        RatingDialog ratingDialogFragment = RatingDialog.getInstance();
                        Bundle args = new Bundle();
                        // The dialog gets the company id as a string, e.g. id 42 becomes "42",
                        // together with type "company".
                        args.putString("post_id", "" + companyModel.getId());
                        args.putString("type", "company");

                        ratingDialogFragment.setArguments(args);

                        ratingDialogFragment.show(getActivity().getSupportFragmentManager(),
                                "Custom Bottom Sheet");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            map = googleMap;
            // Compass and map toolbar are switched off on every call, including the repeat call
            // made from getCompanyDetail.
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);

            // The map is positioned once both it and the company's location are there.
            if (map != null && latLng != null) {
                // Jumps straight to zoom 18 around the company, then animates one step in, so the
                // view settles at level 19.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                map.animateCamera(CameraUpdateFactory.zoomIn());

                map.addMarker(new MarkerOptions().position(latLng)
                        .title("")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the full record for companyModel's id together with the stored user id, and shows a
     * cancellable spinner until a callback runs. On ack 1 it fills the detail views from the first
     * element of "result", stores the location, forwards the "like" value to the hosting activity
     * and chains into getReview. Any other ack shows the server's ack_msg.
     */
    private void getCompanyDetail() {

        try {
            final KProgressHUD pd = KProgressHUD.create(
                    getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);

            pd.show();

            RequestInterface api = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = api.getCompanyDetail(myPreferences.getPreferences(MyPreferences.id), companyModel.getId());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The spinner is dismissed before parsing, so a parse error still clears
                        // it.
                        pd.dismiss();

                        // Retrofit returns a null body on a non-2xx status. The resulting
                        // exception is caught below and told.
                        String data = response.body().string();
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.getInt("ack");
                        if (code == 1) {

                            JSONArray result = jsonObject.getJSONArray("result");
                            // Only the first entry is read; an empty array throws and reaches the
                            // catch that shows the load error.
                            JSONObject object = result.getJSONObject(0);

                            companyAddress.setText("" + object.getString("company_address"));
                            companyAboutus.setText("" + object.getString("about_us"));
                            companyMobile.setText("Mobile No : " + object.getString("cmp_lst_ph_no"));
                            // An empty alt_mob_no hides the second number line. Its text is set
                            // either way and would read "Mobile No : " with nothing after it.
                            if (object.getString("alt_mob_no").equals("")) {
                                companyMobile2.setVisibility(View.GONE);
                            } else {
                                companyMobile2.setVisibility(View.VISIBLE);
                            }
                            companyMobile2.setText("Mobile No : " + object.getString("alt_mob_no"));
                            companyEmail.setText("Email Address : " + object.getString("email_address"));
                            companyWebsite.setText("Website : " + object.getString("website_link"));
                            // A missing or non-numeric lat or lon throws here and skips the map,
                            // like and review steps that follow.
                            latLng = new LatLng(object.getDouble("lat"), object.getDouble("lon"));
                            // If the map arrived first, onMapReady runs again now that latLng
                            // exists; otherwise the later map callback finds latLng already set.
                            if (map != null) {
                                onMapReady(map);
                            }

                            // Wrapped on its own so a host that is not CompanyDetailActivity, or a
                            // missing "like" key, does not stop getReview from running.
                            try {
                                ((CompanyDetailActivity) getActivity()).updateLikeUnlike(object.getString("like"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // "1" also passes the average rating to the activity's header.
                            getReview("1");
                        } else {
                            String message = jsonObject.getString("ack_msg");
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in the body, the JSON or the view updates ends here; fields
                        // already filled stay on screen.
                        Toast.makeText(getActivity(), "Company could not be loaded. Please try again", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only closes the spinner; no message is shown and the
                    // request is not retried.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the rating summary and review list for the company and rebuilds llReviews from them.
     * type "1" also passes the average rating to CompanyDetailActivity; any other value updates
     * only this fragment.
     */
    public void getReview(final String type) {

        try {
            final KProgressHUD pd = KProgressHUD.create(
                    getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);

            pd.show();

            RequestInterface api = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = api.getReviewCompany("" + myPreferences.getPreferences(MyPreferences.id), companyModel.getId());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String data = response.body().string();
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.getInt("ack");
                        if (code == 1) {

                            // Cleared first so a repeated call replaces the list rather than
                            // appending to it.
                            llReviews.removeAllViews();

                            String rating = jsonObject.getString("average_rating");
                            // average_rating must parse as a float, e.g. "3.5" shows three and a
                            // half stars; a non-numeric value throws, and the list stays empty
                            // after the clear above.
                            reviewRat.setRating(Float.parseFloat(rating));
                            String total_rating = jsonObject.getString("total_rating");
                            // e.g. total_rating "12" shows as "(12)".
                            reviewNo.setText("(" + total_rating + ")");

                            try {
                                if (type.equals("1")) {
                                    ((CompanyDetailActivity) getActivity()).updateData(rating);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            JSONArray jaData = jsonObject.getJSONArray("result");
                            // createReview inserts each entry at the top, so the list shows them
                            // reversed: results A, B, C appear as C, B, A.
                            for (int i = 0; i < jaData.length(); i++) {
                                JSONObject objData = jaData.getJSONObject(i);
                                String review = objData.getString("review");
                                String userName = objData.getString("user_name");
                                String profileImage = objData.getString("image_path");
                                createReview(userName, review, profileImage);
                            }
                        } else {
                            // A non-1 ack adds the no-reviews placeholder row instead of reviews.
                            createReview("empty", "", "");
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
     * Inflates one review row and inserts it at index 0 of llReviews. Passing "empty" as userName
     * turns the row into the no-reviews placeholder. An empty profileImage skips loading and
     * leaves the avatar the layout provides; otherwise the splash logo stands in for an empty or
     * failed image.
     */
    public void createReview(String userName, String Review, String profileImage) {

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the row's own root layout params are dropped and replaced by
        // the ones passed to addView below.
        View addView = inflater.inflate(R.layout.single_review_layout, null);

        final TextView username = (TextView) addView.findViewById(R.id.tv_review_username);
        final TextView review = (TextView) addView.findViewById(R.id.tv_review_review_content);
        final TextView empty = (TextView) addView.findViewById(R.id.tv_review_empty);
        ImageView userAvatar = (ImageView) addView.findViewById(R.id.ivUserAvatar);
        LinearLayout review_layout = (LinearLayout) addView.findViewById(R.id.review_layout);

        username.setText(userName);
        review.setText(Review);

        // "empty" marks the placeholder row shown when there are no reviews
        if (userName.equals("empty")) {
            empty.setVisibility(View.VISIBLE);
            review_layout.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            review_layout.setVisibility(View.VISIBLE);
        }

        if (!profileImage.equals("")) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.splash_logo)
                    .showImageOnFail(R.drawable.splash_logo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            imageLoader.displayImage(profileImage, userAvatar, options);
        }
        // Index 0 puts each new row above the rows added before it.
        llReviews.addView(addView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
