/*
 * Fills LikeFragment's hooks for a vertical company list: the search filter comes from the
 * GeneralModel in the fragment's arguments, and each JSON result becomes a CompanyModel for
 * CompanyAdapter, while LikeFragment handles paging and reloads.
 */
package com.calrerix.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calrerix.adapter.CompanyAdapter;
import com.calrerix.model.CompanyModel;
import com.calrerix.model.GeneralModel;
import com.calrerix.netUtils.RequestInterface;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Companies matching the filter passed in the "data" argument, loaded in pages as the user
 * scrolls. Result 12 from a company's detail reloads from the first page.
 */
public class CompanyFragment extends LikeFragment<CompanyModel> {

    @Override
    int reloadCode() {
        return 12;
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
        // Requires a GeneralModel under "data", as AdvanceSearchPagerAdapter supplies; the
        // filter's title and its category, subcategory, country and state ids go out with the
        // offset and the page argument.
        GeneralModel model = (GeneralModel) getArguments().getSerializable("data");
        return service.getAllCompanyList(userId, model.getTitle(), model.getCategoryID(), model.getSubcategoryID(), model.getCountryID(), model.getStateID(), count, lowerLimit);
    }

    @Override
    CompanyModel toModel(JSONObject jsonObject) throws JSONException {
        CompanyModel model = new CompanyModel();
        // A missing key makes getString throw JSONException, which ends handling of that response
        // in LikeFragment; the server keys email_address, cmp_lst_ph_no and company_address fill
        // email, mobile and address.
        model.setId("" + jsonObject.getString("id"));
        model.setName("" + jsonObject.getString("name"));
        model.setEmail("" + jsonObject.getString("email_address"));
        model.setMobile("" + jsonObject.getString("cmp_lst_ph_no"));
        model.setAddress("" + jsonObject.getString("company_address"));
        model.setImage_path("" + jsonObject.getString("image_path"));
        return model;
    }
}
