/*
 * Loads one item's details from the server and lets the user like it, contact its seller or browse
 * similar items. type and id, taken from the launching intent, are the shared state. type chooses
 * the post or product endpoint in getDetail and likeUnlike, and the argument names passed to the
 * contact screen and the similar sheet; any type other than "post" counts as a product. getDetail
 * runs on create and again from updataData, like holds the last confirmed state, and images holds
 * the current pager list.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.adapter.ImagePagerAdapter;
import com.calrerix.dialog.SimilarProductBottomSheetDialog;
import com.calrerix.model.GeneralViewpager;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail of a product or a post (extras "type", "product" or "post", and "id"): name, price,
 * description, images and like. A similar item handed back by the sheet is shown in its place.
 * A like change sets result 15 for a post, 16 for a product.
 */
public class ProductDetailActivity extends AppCompatActivity implements SimilarProductBottomSheetDialog.InterfaceCommunicator {

    ViewPager viewPager;
    TextView name, price, description, contactSeller, similar;
    ImageView likeImg;
    MyPreferences myPreferences;
    /**
     * like starts at "0", so a tap before the details arrive asks for a like ("1").
     */
    String type = "", id = "", like = "0";
    /**
     * Replaced, not cleared, on each load; the pager's click listener reads this field when
     * tapped, so it always sends the latest list.
     */
    ArrayList<GeneralViewpager> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_product_detail);
        GlobalElements.setActionBar(this, "Detail");
        myPreferences = new MyPreferences(this);

        viewPager = (ViewPager) findViewById(R.id.product_detail_pager);
        name = (TextView) findViewById(R.id.product_detail_name);
        price = (TextView) findViewById(R.id.product_detail_price);
        description = (TextView) findViewById(R.id.product_detail_description);
        contactSeller = (TextView) findViewById(R.id.product_detail_contact_seller);
        similar = (TextView) findViewById(R.id.product_detail_similar);
        likeImg = (ImageView) findViewById(R.id.product_detail_like_img);

        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");

        contactSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailActivity.this, ContactSellerActivity.class);
                intent.putExtra("id", id);
                // The contact screen gets a capitalised "Post" or "Product", not the raw type
                // value.
                intent.putExtra("type", type.equals("post") ? "Post" : "Product");
                startActivity(intent);
            }
        });

        similar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimilarProductBottomSheetDialog dialog = SimilarProductBottomSheetDialog.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                // The sheet gets the id under post_id for posts and product_id for anything else,
                // beside the type.
                bundle.putString(type.equals("post") ? "post_id" : "product_id", id);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "Similar Product");
            }
        });

        likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id means nobody is signed in, so the tap opens login and
                // the like state stays as it is.
                if (myPreferences.getPreferences(MyPreferences.id).equals("")) {
                    startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
                } else {
                    // Sends the opposite of the confirmed state: "1" becomes "0", and "0" or any
                    // other value becomes "1".
                    likeUnlike(like.equals("1") ? "0" : "1");
                }
            }
        });

        getDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDetail() {
        try {
            // Cancellable, so the user can dismiss the spinner while the request keeps running and
            // its callback still fills the views.
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call;
            if (type.equals("post")) {
                // The stored user id goes with the item id, even when it is empty.
                call = requestInterface.getPostDetail(myPreferences.getPreferences(MyPreferences.id), id);
            } else {
                call = requestInterface.getProductDetail(myPreferences.getPreferences(MyPreferences.id), id);
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Dismissed first so the spinner closes even if parsing below throws; any
                        // such error is caught and only printed, leaving the views as they were.
                        pd.dismiss();
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getInt("ack") == 1) {
                            // Only the first entry of result is read.
                            JSONObject result = object.getJSONArray("result").getJSONObject(0);
                            name.setText("" + result.getString("name"));
                            price.setText("" + result.getString("sell_price"));
                            description.setText("" + result.getString("descr"));
                            // The server's like value becomes the confirmed state, so loading a
                            // similar item resets the icon to that item's state.
                            updateLikeUnlike(result.getString("like"));
                            images = new ArrayList<>();
                            // Each image entry becomes one GeneralViewpager holding its
                            // image_path; an empty array gives an empty pager.
                            JSONArray jsonArray = result.getJSONArray("images");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GeneralViewpager model = new GeneralViewpager();
                                model.setImage_path("" + jsonArray.getJSONObject(i).getString("image_path"));
                                images.add(model);
                            }
                            // A new adapter per load replaces the pager's content rather than
                            // adding to it.
                            ImagePagerAdapter adapter = new ImagePagerAdapter(ProductDetailActivity.this, images);
                            adapter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ProductDetailActivity.this, ViewAltImageActivity.class);
                                    intent.putExtra("data", images);
                                    startActivity(intent);
                                }
                            });
                            viewPager.setAdapter(adapter);
                        } else {
                            // Any ack other than 1 shows the server's ack_msg and leaves the
                            // previous content on screen.
                            Toast.makeText(ProductDetailActivity.this, "" + object.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only closes the spinner; the screen keeps whatever it
                    // showed.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the like state: "1" liked, anything else not liked.
     */
    private void updateLikeUnlike(String like) {
        this.like = like;
        likeImg.setImageResource(like.equals("1") ? R.drawable.ic_like : R.drawable.ic_unlike);
    }

    /**
     * Sends the wanted like state for the current item. Only when the server answers ack 1 are
     * newLike and the result code recorded; on any other reply, an error or a failure, the icon
     * and like keep their earlier value, so a retry sends the same request.
     */
    private void likeUnlike(final String newLike) {
        try {
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface api = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call;
            if (type.equals("post")) {
                call = api.postLikeUnlike(myPreferences.getPreferences(MyPreferences.id), id, newLike);
            } else {
                call = api.productLikeUnlike(myPreferences.getPreferences(MyPreferences.id), id, newLike);
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getInt("ack") == 1) {
                            updateLikeUnlike(newLike);
                            // The wishlist's post page hears 15, its product page 16.
                            setResult(type.equals("post") ? 15 : 16);
                        } else {
                            Toast.makeText(ProductDetailActivity.this, "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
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

    /**
     * Called by the similar sheet with the tapped item's id (a post for a post, a product for a
     * product): that item is shown here.
     */
    @Override
    public void updataData(String itemId) {
        // type is kept, so the new id goes to the same kind of endpoint; later likes, contact and
        // similar lookups also use this id.
        id = itemId;
        getDetail();
    }
}
