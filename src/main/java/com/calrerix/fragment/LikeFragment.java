/*
 * Base of the paged lists: onCreateView wires the subclass's adapter and layout manager to the
 * shared data list and asks for the first page, and the scroll listener asks for later pages.
 * onActivityResult restarts from offset zero. getLike gets the call from the subclass and appends
 * items parsed by toModel. Retrofit runs the callbacks on Android's main thread, so data, count
 * and m_PreviousTotalCount are only touched there.
 */
package com.calrerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.R;
import com.calrerix.custom.RecyclerViewPositionHelper;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A list loaded in pages as AllPostFragment loads its posts: the wishlist's pages and the company
 * search. The result code of the page, handed on by its activity, reloads from the first page; an
 * empty list shows the server's message in its place.
 */
public abstract class LikeFragment<T> extends Fragment {
    RecyclerView.Adapter adapter;
    MyPreferences myPreferences;
    /**
     * The adapter wraps this same list, so the callback changes it in place and then calls
     * notifyDataSetChanged.
     */
    ArrayList<T> data = new ArrayList<>();
    RecyclerView recycleview;
    TextView emptyText;
    /**
     * The offset sent with each request, equal to the number of items received since the last
     * restart. For example, a first page of 20 moves it from 0 to 20, and the next request starts
     * at 20. A value of zero tells the callback to clear the list.
     */
    int count = 0;
    /**
     * Passed as the last request argument; nothing here changes it from 20.
     */
    int lowerLimit = 20;
    /**
     * The item total at which the last scroll-triggered load fired. While the list still holds
     * that many items, scroll events do nothing, so the same page is not requested twice.
     */
    protected int m_PreviousTotalCount;

    abstract int reloadCode();

    abstract RecyclerView.Adapter createAdapter(ArrayList<T> data);

    abstract RecyclerView.LayoutManager createLayoutManager();

    abstract Call<ResponseBody> request(RequestInterface service, String userId, int count, int lowerLimit);

    abstract T toModel(JSONObject jsonObject) throws JSONException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_like, container, false);
        recycleview = (RecyclerView) v.findViewById(R.id.recycleview);
        emptyText = (TextView) v.findViewById(R.id.empty_text);
        myPreferences = new MyPreferences(getActivity());
        adapter = createAdapter(data);
        recycleview.setLayoutManager(createLayoutManager());
        recycleview.setAdapter(adapter);
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(recyclerView);
                int totalItemCount = helper.getItemCount();
                if (totalItemCount == 0 || m_PreviousTotalCount == totalItemCount) {
                    return;
                }
                // Load the next page once the end of the list is reached
                if (helper.findFirstVisibleItemPosition() + recyclerView.getChildCount() >= totalItemCount) {
                    // Example: a first visible position of 15 with 5 attached children gives 20,
                    // which meets a total of 20, so 20 is recorded and one request goes out.
                    m_PreviousTotalCount = totalItemCount;
                    getLike();
                }
            }
        });
        // The data list outlives the view, so a recreated view starts again from offset zero, and
        // the first response replaces the old items.
        count = 0;
        getLike();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares the result code, not the request code. Resetting both counters lets the next
        // response replace the list and lets scrolling trigger loads again.
        if (resultCode == reloadCode()) {
            count = 0;
            m_PreviousTotalCount = 0;
            getLike();
        }
    }

    private void getLike() {
        try {
            final KProgressHUD pd = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface service = RetrofitClient.getClient().create(RequestInterface.class);
            // The user id is the empty string when none is stored.
            Call<ResponseBody> call = request(service, myPreferences.getPreferences(MyPreferences.id), count, lowerLimit);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        // Retrofit gives a null body for a non-2xx response, so this line throws,
                        // and the catch leaves the list as it was.
                        JSONObject jsonParentObject = new JSONObject(response.body().string());
                        if (count == 0) {
                            data.clear();
                        }
                        if (jsonParentObject.getInt("ack") == 1) {
                            JSONArray result = jsonParentObject.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                data.add(toModel(result.getJSONObject(i)));
                            }
                            // The offset advances by the number of results that arrived, so a
                            // short page counts too: for example, 20 plus 7 gives 27.
                            count = count + result.length();
                            recycleview.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                        } else if (count == 0) {
                            // An empty list shows the server's message in its place.
                            recycleview.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("" + jsonParentObject.getString("ack_msg"));
                        }
                        // When a later page has an ack other than 1, data and count stay as they
                        // were; the adapter is refreshed in every case that reaches this line.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure only the spinner is dismissed; data and count keep
                    // their values.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
