/*
 * Shows one seller's profile and posts, fetched by two independent requests started in onCreate.
 * getProfile fills the name and photo once. getSellerPost asks for lowerLimit posts from offset
 * count, appends them to data, and runs again on each load-more tap. Each reply advances count by
 * the posts it returned and compares it with the server's total to decide whether load more stays
 * visible.
 */
package com.calrerix;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.adapter.PostAdapter;
import com.calrerix.model.PostModel;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile of seller_id: name, photo and posts, a page of lowerLimit at a time.
 */
public class SellerProfileActivity extends AppCompatActivity {

    @BindView(R.id.tlUserProfileTabs)
    TabLayout tlUserProfileTabs;
    @BindView(R.id.rvUserProfile)
    RecyclerView recyclerView;
    @BindView(R.id.content)
    CoordinatorLayout layout;
    @BindView(R.id.seller_load_more)
    TextView load_more;
    @BindView(R.id.seller_name)
    TextView seller_name;
    @BindView(R.id.seller_profile_status)
    TextView profile_status;
    @BindView(R.id.seller_feeds_count)
    TextView feed_count;
    @BindView(R.id.seller_product_count)
    TextView product_count;
    @BindView(R.id.seller_follower_count)
    TextView follower_count;
    @BindView(R.id.seller_following)
    Button seller_following;
    @BindView(R.id.seller_image)
    CircleImageView image;

    String seller_id = "";
    // Offset of the next page: the number of posts loaded so far
    int count = 0;
    /**
     * Page size sent with each request; it does not change.
     */
    int lowerLimit = 10;
    /**
     * The adapter is given this list and notified after each page is appended, so posts accumulate
     * across pages in arrival order.
     */
    ArrayList<PostModel> data = new ArrayList<PostModel>();
    PostAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_seller_profile);
        // Must follow setContentView, since binding looks up the annotated fields' views in the
        // content just set.
        ButterKnife.bind(this);
        GlobalElements.setActionBar(this, "Profile");
        // Concatenation turns a missing "seller_id" extra into the text "null", so this field is
        // never a null reference.
        seller_id = "" + getIntent().getStringExtra("seller_id");

        adapter = new PostAdapter(this, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSellerPost();
            }
        });

        getProfile();
        // The two requests run in parallel and fill different views, so their replies may arrive
        // in either order.
        getSellerPost();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getProfile() {
        try {
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            // Only the seller id is sent, and no spinner is shown for this request.
            Call<ResponseBody> call = requestInterface.getProfile(seller_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getInt("ack") == 1) {
                            JSONObject jsonObject = object.getJSONArray("result").getJSONObject(0);
                            seller_name.setText(jsonObject.getString("first_name") + " " + jsonObject.getString("last_name"));
                            // An empty image_path leaves the image view as it was; otherwise the
                            // photo loads with the launcher icon as the fallback on failure,
                            // cached in memory and on disk.
                            if (!jsonObject.getString("image_path").equals("")) {
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnFail(R.mipmap.ic_launcher)
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .build();
                                ImageLoader.getInstance().displayImage(jsonObject.getString("image_path"), image, options);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failure is only printed; the profile views keep what they showed.
                    System.out.print("error" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the page that starts at count; load more shows while posts remain.
     */
    private void getSellerPost() {
        try {
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();

            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            // The first call sends offset 0 and size 10; after a full page the next call sends
            // offset 10.
            Call<ResponseBody> call = requestInterface.getMyPost(seller_id, count, lowerLimit);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        JSONObject object = new JSONObject(response.body().string());
                        // total is read before ack is checked, so the post count shows even when
                        // no posts come back; a reply without total throws here, skipping the
                        // rest, and load more keeps its old visibility.
                        int total = object.getInt("total");
                        feed_count.setText("" + total);
                        if (object.getInt("ack") == 1) {
                            JSONArray result = object.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jsonObject = result.getJSONObject(i);
                                PostModel model = new PostModel();
                                model.setId("" + jsonObject.getString("id"));
                                model.setTitle("" + jsonObject.getString("name"));
                                model.setDesc("" + jsonObject.getString("descr"));
                                model.setPrice("" + jsonObject.getString("sell_price"));
                                model.setImage_path("" + jsonObject.getString("image_path"));
                                data.add(model);
                            }
                            // Adding the rows actually received, not lowerLimit, means a short
                            // last page advances count only by its size.
                            count += result.length();
                            adapter.notifyDataSetChanged();
                        }
                        // With total 23, pages of 10, 10 and 3 bring count to 10, 20 and 23, so
                        // load more shows after the first two pages and hides after the third.
                        // This also runs when ack is not 1, with count unchanged.
                        load_more.setVisibility(count < total ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed page leaves count and data as they were, so the next load-more tap
                    // asks for the same offset again.
                    pd.dismiss();
                    System.out.print("error" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
