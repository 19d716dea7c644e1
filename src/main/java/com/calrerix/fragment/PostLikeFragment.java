/*
 * Fills LikeFragment's hooks for liked posts: getPostLike pages the user's likes by offset with a
 * page argument of 20, and each result becomes a PostModel that PostAdapter shows in a vertical
 * list.
 */
package com.calrerix.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calrerix.adapter.PostAdapter;
import com.calrerix.model.PostModel;
import com.calrerix.netUtils.RequestInterface;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Wishlist page of the posts the user liked. Result 15, handed on by WishListActivity, reloads
 * from the first page.
 */
public class PostLikeFragment extends LikeFragment<PostModel> {

    @Override
    int reloadCode() {
        return 15;
    }

    @Override
    RecyclerView.Adapter createAdapter(ArrayList<PostModel> data) {
        return new PostAdapter(getActivity(), data);
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    Call<ResponseBody> request(RequestInterface service, String userId, int count, int lowerLimit) {
        return service.getPostLike(userId, count, lowerLimit);
    }

    @Override
    PostModel toModel(JSONObject jsonObject) throws JSONException {
        PostModel model = new PostModel();
        // Server keys map onto differently named fields: name fills the title, descr the
        // description and sell_price the price, all kept as strings. A missing key throws
        // JSONException, which stops handling of that response in LikeFragment.
        model.setId("" + jsonObject.getString("id"));
        model.setTitle("" + jsonObject.getString("name"));
        model.setDesc("" + jsonObject.getString("descr"));
        model.setPrice("" + jsonObject.getString("sell_price"));
        model.setImage_path("" + jsonObject.getString("image_path"));
        return model;
    }
}
