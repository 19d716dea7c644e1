/*
 * Lists the signed-in user's own posts page by page and keeps that list in step with deletes,
 * edits and image changes. getMyPost sends the user id from MyPreferences together with count and
 * lowerLimit, and appends the parsed rows to data. It builds the adapter on the first page and
 * only notifies it after that. A scroll listener asks for the next page once the last row is
 * visible, guarded by m_PreviousTotalCount. MyPostAdapter calls deletePost, PostUpdateDialog calls
 * updatePost, and a returning activity sends a new image path to onActivityResult; each of these
 * edits data by position and then tells adapter.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.adapter.MyPostAdapter;
import com.calrerix.custom.RecyclerViewPositionHelper;
import com.calrerix.dialog.PostUpdateDialog;
import com.calrerix.model.MyPostModel;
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

public class MyPostActivity extends AppCompatActivity implements MyPostAdapter.deletePostIntercommunicator, PostUpdateDialog.updatePostIntercommunicator {


    /**
     * Filled by ButterKnife.bind in onCreate through MyPostActivity_ViewBinding, and null again
     * after unbind.
     */
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    MyPreferences myPreferences;
    /**
     * Number of posts held so far, sent as the second request argument to ask for the next page.
     * While it is 0, a reply clears data and creates the adapter. It grows by each page's length
     * and drops by one for each delete.
     */
    int count = 0;
    /**
     * Sent unchanged as the third request argument with every page request.
     */
    int lowerLimit = 20;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    /**
     * Null until the first page with ack 1 arrives, which is why the scroll listener checks it
     * before paging.
     */
    MyPostAdapter adapter;
    /**
     * Recreated from the RecyclerView on every scroll state change, so it always reads the current
     * layout manager.
     */
    RecyclerViewPositionHelper mRecyclerViewHelper;
    /**
     * Written on each scroll state change and read only inside that same listener call.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Item count at which the last page request fired. Scroll events are ignored until the count
     * changes, so the same page is never requested twice. A failed request resets it, so that page
     * can be asked for again.
     */
    protected int m_PreviousTotalCount;


    /**
     * Shared with the adapter by reference, so changes made here appear once the adapter is
     * notified.
     */
    ArrayList<MyPostModel> data = new ArrayList<MyPostModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_my_post);
        // Binding must happen before getMyPost and the scroll listener, because both touch the
        // bound views.
        ButterKnife.bind(this);
        myPreferences = new MyPreferences(this);
        GlobalElements.setActionBar(this, "My Adds");

        // First page request; count is still 0, so its reply builds the adapter.
        getMyPost();

        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mRecyclerViewHelper.getItemCount();
                firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
                // There is nothing to page while the list is empty or no page has loaded yet.
                if (totalItemCount == 0 || adapter == null) {
                } else {
                    // ... Determine whether we should request for more data
                    if (m_PreviousTotalCount == totalItemCount) {
                        return;
                    }
                    // True once the last row is on screen. For example, firstVisibleItem 12 with 8
                    // visible rows and 20 items gives 20 >= 20, so the next page is requested and
                    // m_PreviousTotalCount becomes 20. Later events return early until new rows
                    // push the total to, say, 40.
                    boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
                    if (loadMore) {
                        m_PreviousTotalCount = totalItemCount;
                        getMyPost();
                    }
                }
            }
        });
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only result code 12 is handled. The returned path replaces the image of the row at
            // the returned position, which defaults to 0. A null intent or an out-of-range
            // position throws, is caught, and leaves the list unchanged.
            if (resultCode == 12) {
                int pos = data.getIntExtra("position", 0);
                String str = data.getStringExtra("image_path");
                this.data.get(pos).setImage_path(str);
                adapter.notifyItemChanged(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one page request; Retrofit delivers the reply to the callback on the main thread,
     * where the views are updated.
     */
    private void getMyPost() {
        try {
            // Each call shows its own spinner, dismissed on reply or failure. The user may cancel
            // the spinner, but the request itself carries on.
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();

            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.getMyPost(myPreferences.getPreferences(MyPreferences.id), count, lowerLimit);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        // A first-page reply replaces whatever data already held.
                        if (count == 0) {
                            data.clear();
                        }
                        // ack 1 means the reply has a result array; any other value comes with
                        // ack_msg instead.
                        if (jsonObject.getInt("ack") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // A missing key in any row throws, jumping to the catch below after
                            // the earlier rows of this page were already added to data.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                MyPostModel model = new MyPostModel();
                                model.setId("" + jsonData.getString("id"));
                                model.setCid(jsonData.getString("cid"));
                                model.setSid(jsonData.getString("sid"));
                                model.setPost_no(jsonData.getString("post_no"));
                                model.setName("" + jsonData.getString("name"));
                                model.setSell_price(jsonData.getString("sell_price"));
                                model.setDescr(jsonData.getString("descr"));
                                model.setImage_path("" + jsonData.getString("image_path"));
                                model.setC_name(jsonData.getString("c_name"));
                                model.setC_phone_no(jsonData.getString("c_phone_no"));
                                model.setC_city(jsonData.getString("c_city"));
                                model.setC_locality(jsonData.getString("c_locality"));


                                data.add(model);
                            }
                            // First page: count is set before the adapter is built over data, and
                            // the list is swapped in for the empty layout.
                            if (count == 0) {
                                count += jsonArray.length();
                                adapter = new MyPostAdapter(MyPostActivity.this, data);
                                recycleview.setAdapter(adapter);
                                recycleview.setLayoutManager(new LinearLayoutManager(MyPostActivity.this, LinearLayoutManager.VERTICAL, false));
                                recycleview.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                // Later pages: data grew in place, so the existing adapter only
                                // needs notifying.
                                adapter.notifyDataSetChanged();
                                count += jsonArray.length();
                            }

                        } else {
                            // The empty text appears only when nothing has loaded. A later page
                            // without ack 1 changes no view, and because the item total stays the
                            // same, the listener will not ask for that page again.
                            if (count == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyText.setText(jsonObject.getString("ack_msg") + "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clears the guard so the next scroll can request the same page again.
                        m_PreviousTotalCount = 0;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    System.out.print("error" + t.getMessage());
                    m_PreviousTotalCount = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by MyPostAdapter when the user deletes the post shown at pos.
     */
    @Override
    public void deletePost(String post_id, int pos) {
        delete(post_id, pos);
    }

    /**
     * Asks the server to delete post_id for the current user. On ack 1 it drops row pos locally.
     */
    private void delete(String post_id, final int pos) {
        try {
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();

            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = requestInterface.deleteMyPost(myPreferences.getPreferences(MyPreferences.id), "" + post_id);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);

                        if (jsonObject.getInt("ack") == 1) {
                            // pos must still point at the same row. Removing it shifts the rows
                            // after it down by one, and lowering count keeps count equal to the
                            // number of rows held.
                            data.remove(pos);
                            count--;
                            adapter.notifyDataSetChanged();
                            // Once the last post is gone, the list is swapped for the empty
                            // layout, whose text keeps whatever it last held.
                            if (data.isEmpty()) {
                                recycleview.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);

                            }
                        } else {
                            recycleview.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyText.setText(jsonObject.getString("ack_msg") + "");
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
     * Called by PostUpdateDialog with the edited model, which replaces the row at pos. An
     * out-of-range pos throws and is caught, so nothing changes.
     */
    @Override
    public void updatePost(MyPostModel model, int pos) {
        try {
            data.set(pos, model);
            adapter.notifyItemChanged(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
