/*
 * Shows a paged, filtered list of posts and a floating "position / total" indicator that fades in
 * while the user is deep in the list. onCreateView wires the list to the shared data list and both
 * scroll listeners, reads the filter from the arguments, then asks for the first page. getPost
 * sends the filter with count as the number of rows already held; its callback appends rows,
 * advances count and refreshes the adapter. count and m_PreviousTotalCount together decide when
 * the next page is requested and when a new response replaces the list instead of extending it.
 */
package com.calrerix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.R;
import com.calrerix.adapter.PostAdapter;
import com.calrerix.custom.RecyclerViewPositionHelper;
import com.calrerix.custom.RecyclerViewScrollListener;
import com.calrerix.model.GeneralModel;
import com.calrerix.model.PostModel;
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
 * As the ScrollPositionListener of its own RecyclerViewScrollListener, it receives the position
 * that drives the floating indicator in onScrolledPosition.
 */
public class AllPostFragment extends Fragment implements RecyclerViewScrollListener.ScrollPositionListener {
    PostAdapter adapter;
    MyPreferences myPreferences;
    /**
     * This list is handed to PostAdapter at creation, and the network callback changes it and then
     * calls notifyDataSetChanged, so both sides work on this list.
     */
    ArrayList<PostModel> data = new ArrayList<>();
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.text_search_term)
    TextView mListPosTextSearchTerm;
    @BindView(R.id.text_list_position)
    TextView mListPosTextPosition;
    @BindView(R.id.text_total_items)
    TextView mListPosTextItemCount;
    @BindView(R.id.floating_list_position)
    LinearLayout mListPosLayout;
    /**
     * Number of rows received so far, sent with each request. When it is 0, the next successful
     * response clears the list before adding rows.
     */
    int count = 0;
    /**
     * Sent unchanged as the last request argument on every page request.
     */
    int lowerLimit = 20;
    RecyclerViewPositionHelper mRecyclerViewHelper;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Item total at the moment the last page request fired. While the list still has that many
     * items, scrolling asks for nothing more, so one end of list gives at most one request.
     */
    protected int m_PreviousTotalCount;
    /**
     * Filter whose title, category and subcategory go into each request. It is replaced from the
     * arguments in onCreateView.
     */
    GeneralModel model = new GeneralModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_company, container, false);
        ButterKnife.bind(this, v);
        myPreferences = new MyPreferences(getActivity());
        adapter = new PostAdapter(getActivity(), data);

        recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycleview.setAdapter(adapter);
        recycleview.addOnScrollListener(new RecyclerViewScrollListener(AllPostFragment.this));

        try {
            // With no arguments set, getArguments() returns null and the exception is caught, so
            // the GeneralModel made at the field stays in use.
            model = (GeneralModel) getArguments().getSerializable("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The helper is built anew on each scroll-state change (drag, settle, idle), not
                // on every scrolled pixel.
                mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mRecyclerViewHelper.getItemCount();
                firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();

                if (totalItemCount == 0 || adapter == null) {
                    return;
                }

                if (m_PreviousTotalCount == totalItemCount) {
                    return;
                }


                // Load the next page once the end of the list is reached
                boolean loadMore = (firstVisibleItem + visibleItemCount) >= totalItemCount;
                if (loadMore) {
                    m_PreviousTotalCount = totalItemCount;
                    getPost();
                }


            }
        });
        try {
            // Offset 0 makes the first response replace the list instead of appending to it, and
            // a fresh view starts the page guard anew.
            count=0;
            m_PreviousTotalCount = 0;
            getPost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }


    private void getPost() {
        try {
            // A cancellable spinner is shown per request and dismissed in both onResponse and
            // onFailure.
            final KProgressHUD pd = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface service = RetrofitClient.getClient().create(RequestInterface.class);
            // Arguments in order: the stored user id, the three filter values, count (rows already
            // held) and lowerLimit.
            Call<ResponseBody> call = service.getAllPostList(myPreferences.getPreferences(MyPreferences.id), model.getTitle(), model.getCategoryID(), model.getSubcategoryID(),count, lowerLimit);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String strData = response.body().string();
                        JSONObject jsonParentObject = new JSONObject(strData);
                        // The clear happens before ack is checked, so a first page that fails the
                        // ack check still empties the list.
                        if (count == 0) {
                            data.clear();
                        }
                        if (jsonParentObject.getInt("ack") == 1) {
                            JSONArray result = jsonParentObject.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jsonObject = result.getJSONObject(i);
                                PostModel model = new PostModel();
                                model.setId("" + jsonObject.getString("id"));
                                model.setTitle("" + jsonObject.getString("name"));
                                model.setDesc("" + jsonObject.getString("descr"));
                                model.setPrice("" + jsonObject.getString("sell_price"));
                                model.setImage_path("" + jsonObject.getString("image_path"));
                                model.setC_phone_no(jsonObject.getString("c_phone_no"));
                                model.setLike(jsonObject.getString("like"));
                                data.add(model);
                            }
                            // count grows by the rows actually received, for example 20 after the
                            // first page and 40 after the second.
                            count = count + result.length();

                            adapter.notifyDataSetChanged();
                            // Makes the list visible again if an earlier empty first load hid it.
                            recycleview.setVisibility(View.VISIBLE);
                        } else {
                            if (count == 0) {
                                // Only an empty first load hides the list. On a later page the
                                // rows stay, and because m_PreviousTotalCount already equals the
                                // total, no further page is requested.
                                recycleview.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        // A null body or a missing key ends up here. Rows added before the failure
                        // are announced and counted, and the next scroll asks for the rest again.
                        e.printStackTrace();
                        count = data.size();
                        m_PreviousTotalCount = 0;
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    // The failed page is asked for again on the next scroll.
                    m_PreviousTotalCount = 0;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrolledPosition(int inListPos) {
        // Positions 0 to 10 fade the indicator out, and anything higher shows it.
        if (inListPos > 10) {
            String searchTerm = "all Product";
            mListPosTextSearchTerm.setText(searchTerm);

            // The last index is shown as the list size, so at the end the indicator reads 40/40
            // rather than 39/40.
            inListPos = (inListPos == data.size() - 1) ? data.size() : inListPos;
            mListPosTextPosition.setText("" + inListPos);

            String itemCount = "/" + data.size();
            mListPosTextItemCount.setText(itemCount);


            // The fade-in starts only when the layout is not visible yet, so repeated scroll
            // callbacks do not restart it.
            if (mListPosLayout.getVisibility() != View.VISIBLE) {
                mListPosLayout.setVisibility(View.VISIBLE);

                mListPosLayout.animate()
                        .alpha(1f)
                        .setDuration(1000)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        } else {
            // The indicator is hidden once the fade-out has run.
            mListPosLayout.animate()
                    .alpha(0)
                    .setDuration(1000)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mListPosLayout.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }
}
