/*
 * Displays a company passed in the intent: a header with its image and contact details, a like
 * toggle, a rating bar and an inquiry link, above a one-page tabbed pager of details. ButterKnife
 * binds the views in onCreate after setContentView. The like toggle posts to the server and, once
 * accepted, updates the icon through updateLikeUnlike and sets this screen's result. Bottom-bar
 * taps go to GlobalElements.openTab with tabSelected carried between calls, and pictures picked
 * from there come back through onActivityResult to GlobalElements.showUriList.
 */
package com.calrerix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.dialog.CompanyDialog;
import com.calrerix.fragment.CompanyDetailFragment;
import com.calrerix.model.CompanyModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.github.demono.AutoScrollViewPager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One company, passed as "companyData": its card, like, average rating and inquiry above the
 * detail page. A like change sets result 12, or 14 when the wishlist opened it.
 */
public class CompanyDetailActivity extends AppCompatActivity {

    @BindView(R.id.view_pager_company)
    AutoScrollViewPager viewPagerCompany;
    @BindView(R.id.review_rat)
    RatingBar reviewRat;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    @BindView(R.id.seller_load_more)
    TextView sellerLoadMore;
    @BindView(R.id.company_img)
    ImageView companyImg;
    @BindView(R.id.company_like_img)
    ImageView companyLikeImg;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.company_email)
    TextView companyEmail;
    @BindView(R.id.company_mobile)
    TextView companyMobile;
    @BindView(R.id.company_address)
    TextView companyAddress;
    @BindView(R.id.list_inquiry_main)
    LinearLayout listInquiryMain;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.comapany_tab)
    TabLayout comapanyTab;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.content)
    CoordinatorLayout content;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    MyPreferences myPreferences;
    CompanyModel companyModel = new CompanyModel();
    /**
     * Last known like state, "1" or "0". It starts at "0", so a tap before updateLikeUnlike has
     * been called sends "1".
     */
    String like = "0";
    /**
     * Search-tab flag passed to and returned from GlobalElements.openTab; onResume resets it.
     */
    boolean tabSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(CompanyDetailActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_company_detail);
        // Binding must follow setContentView, because it looks up the annotated fields in that
        // layout.
        ButterKnife.bind(this);
        GlobalElements.setActionBar(CompanyDetailActivity.this, "Company Detail");
        myPreferences = new MyPreferences(CompanyDetailActivity.this);

        try {
            // Without the extra the cast yields null and the first getter throws; the catch leaves
            // the card unfilled and companyModel null for the handlers below.
            companyModel = (CompanyModel) getIntent().getSerializableExtra("companyData");
            companyName.setText(companyModel.getName());
            companyEmail.setText(companyModel.getEmail());
            companyMobile.setText(companyModel.getMobile());
            companyAddress.setText(companyModel.getAddress());
            // A missing or failing image shows splash_logo, and loaded images are cached in memory
            // and on disk. The ImageLoader singleton is initialised in GlobalElements.onCreate.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.splash_logo)
                    .showImageOnFail(R.drawable.splash_logo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(companyModel.getImage_path(), companyImg, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A single page. The pager calls getItem only when the fragment manager holds no fragment
        // for that position, and each new fragment gets the same companyModel.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CompanyDetailFragment fragment = new CompanyDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyData", companyModel);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Details";
            }
        });
        // The tab's title comes from getPageTitle.
        comapanyTab.setupWithViewPager(viewPager);

        companyLikeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored id means nobody is signed in, so the tap opens sign-in instead
                // of sending a request.
                if (myPreferences.getPreferences(MyPreferences.id).equals("")) {
                    startActivity(new Intent(CompanyDetailActivity.this, LoginActivity.class));
                } else {
                    // Requests the opposite of the current state: "1" sends "0", and anything else
                    // sends "1".
                    companyLikeUnlike(like.equals("1") ? "0" : "1");
                }
            }
        });

        listInquiryMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inquiry dialog receives only the company id.
                CompanyDialog dialog = new CompanyDialog();
                Bundle bundle = new Bundle();
                bundle.putString("company_id", companyModel.getId());
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        bottomBar.selectTabAtPosition(1);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                openTab(tabId);
            }
        });
        // Reselects are routed the same way, so a tap on the already highlighted tab still reaches
        // openTab.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                openTab(tabId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disarms the search tab on every return, so the reselect that follows only arms it and
        // opens no dialog.
        tabSelected = false;
        bottomBar.selectTabAtPosition(1);
    }

    private void openTab(int tabId) {
        // As on the search screen: onResume's reselect arms the flag, the next one opens.
        tabSelected = GlobalElements.openTab(CompanyDetailActivity.this, tabId, tabSelected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; only result 27, carrying an ArrayList of Uri under
        // "data", is acted on.
        if (resultCode == 27) {
            GlobalElements.showUriList(CompanyDetailActivity.this, (ArrayList<Uri>) data.getSerializableExtra("data"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike the other screens, this does not return true, so after finish the up event
            // also reaches super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the like state the server reported: "1" liked, anything else not liked.
     */
    public void updateLikeUnlike(String like) {
        // Stored so the next tap toggles from the server's state rather than from the icon.
        this.like = like;
        companyLikeImg.setImageResource(like.equals("1") ? R.drawable.ic_like : R.drawable.ic_unlike);
    }

    /**
     * Shows the company's average rating.
     */
    public void updateData(String rating) {
        try {
            // A null or non-numeric rating throws, and the bar keeps its previous value.
            reviewRat.setRating(Float.parseFloat(rating));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void companyLikeUnlike(final String newLike) {
        try {
            final KProgressHUD pd = KProgressHUD.create(CompanyDetailActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface api = RetrofitClient.getClient().create(RequestInterface.class);
            // Sends the signed-in id, the company id and the requested state.
            Call<ResponseBody> call = api.companyLikeUnlike(myPreferences.getPreferences(MyPreferences.id), companyModel.getId(), newLike);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getInt("ack") == 1) {
                            // The icon and like change only after the server accepts. A refusal
                            // shows ack_msg, and a failure leaves both as they were.
                            updateLikeUnlike(newLike);
                            // The list that opened this screen reloads: the wishlist's company
                            // tab hears 14, the search's company page 12.
                            boolean fromWishList = getCallingActivity() != null
                                    && getCallingActivity().getClassName().equals(WishListActivity.class.getName());
                            setResult(fromWishList ? 14 : 12);
                        } else {
                            Toast.makeText(CompanyDetailActivity.this, "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
