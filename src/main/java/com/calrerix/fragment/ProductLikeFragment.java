/*
 * Fills LikeFragment's hooks for liked products: getProductLike pages the likes by offset with a
 * page argument of 20, each result becomes a HomeModel for HomeAdapter, and a GridLayoutManager
 * lays the items out in two columns.
 */
package com.calrerix.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calrerix.adapter.HomeAdapter;
import com.calrerix.model.HomeModel;
import com.calrerix.netUtils.RequestInterface;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Wishlist page of the products the user liked, two to a row. Result 16, handed on by
 * WishListActivity, reloads from the first page.
 */
public class ProductLikeFragment extends LikeFragment<HomeModel> {

    @Override
    int reloadCode() {
        return 16;
    }

    @Override
    RecyclerView.Adapter createAdapter(ArrayList<HomeModel> data) {
        return new HomeAdapter(getActivity(), data);
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    Call<ResponseBody> request(RequestInterface service, String userId, int count, int lowerLimit) {
        return service.getProductLike(userId, count, lowerLimit);
    }

    @Override
    HomeModel toModel(JSONObject jsonObject) throws JSONException {
        HomeModel model = new HomeModel();
        // The price is read from sell_price and the rating from rate, both kept as strings. A
        // missing key throws JSONException and ends handling of that response in LikeFragment.
        model.setId("" + jsonObject.getString("id"));
        model.setPrice("" + jsonObject.getString("sell_price"));
        model.setName("" + jsonObject.getString("name"));
        model.setImage_path("" + jsonObject.getString("image_path"));
        model.setRating("" + jsonObject.getString("rate"));
        // Every liked product gets type "1", a constant that is not read from the response.
        model.setType("1");
        return model;
    }
}
