package com.calrerix.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calrerix.adapter.CompanyAdapter;
import com.calrerix.model.CompanyModel;
import com.calrerix.netUtils.RequestInterface;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Wishlist page of the companies the user liked. A tap opens CompanyDetailActivity through
 * WishListActivity, which hands result 14 (a changed like) back here to reload from the first page.
 */
public class CompanyLikeFragment extends LikeFragment<CompanyModel> {

    @Override
    int reloadCode() {
        return 14;
    }

    @Override
    RecyclerView.Adapter createAdapter(ArrayList<CompanyModel> data) {
        return new CompanyAdapter(getActivity(), data);
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    Call<ResponseBody> request(RequestInterface service, String userId, int count, int lowerLimit) {
        return service.getCompanLike(userId, count, lowerLimit);
    }

    @Override
    CompanyModel toModel(JSONObject jsonObject) throws JSONException {
        CompanyModel model = new CompanyModel();
        model.setId("" + jsonObject.getString("id"));
        model.setName("" + jsonObject.getString("name"));
        model.setEmail("" + jsonObject.getString("email_address"));
        model.setMobile("" + jsonObject.getString("cmp_lst_ph_no"));
        model.setAddress("" + jsonObject.getString("company_address"));
        model.setImage_path("" + jsonObject.getString("image_path"));
        return model;
    }
}
