package com.calrerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.R;
import com.calrerix.adapter.CompanyAdapter;
import com.calrerix.custom.RecyclerViewPositionHelper;
import com.calrerix.model.CompanyModel;
import com.calrerix.model.GeneralModel;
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
 * Companies matching the filter passed in the "data" argument, loaded in pages as the user
 * scrolls. Result 12 from a company's detail reloads from the first page.
 */
public class CompanyFragment extends Fragment {
    CompanyAdapter adapter;
    MyPreferences myPreferences;
    ArrayList<CompanyModel> data = new ArrayList<>();
    RecyclerView recycleview;
    int count = 0;
    int lowerLimit = 20;
    protected int m_PreviousTotalCount;
    GeneralModel model = new GeneralModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_company, container, false);
        recycleview = (RecyclerView) v.findViewById(R.id.recycleview);
        myPreferences = new MyPreferences(getActivity());
        adapter = new CompanyAdapter(getActivity(), data);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycleview.setAdapter(adapter);

        try {
            model = (GeneralModel) getArguments().getSerializable("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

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
                    m_PreviousTotalCount = totalItemCount;
                    getCompany();
                }
            }
        });
        count = 0;
        getCompany();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 12) {
            count = 0;
            m_PreviousTotalCount = 0;
            getCompany();
        }
    }

    private void getCompany() {
        try {
            final KProgressHUD pd = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface service = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> call = service.getAllCompanyList(myPreferences.getPreferences(MyPreferences.id), model.getTitle(), model.getCategoryID(), model.getSubcategoryID(), model.getCountryID(), model.getStateID(), count, lowerLimit);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        JSONObject jsonParentObject = new JSONObject(response.body().string());
                        if (count == 0) {
                            data.clear();
                        }
                        if (jsonParentObject.getInt("ack") == 1) {
                            JSONArray result = jsonParentObject.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jsonObject = result.getJSONObject(i);
                                CompanyModel model = new CompanyModel();
                                model.setId("" + jsonObject.getString("id"));
                                model.setName("" + jsonObject.getString("name"));
                                model.setEmail("" + jsonObject.getString("email_address"));
                                model.setMobile("" + jsonObject.getString("cmp_lst_ph_no"));
                                model.setAddress("" + jsonObject.getString("company_address"));
                                model.setImage_path("" + jsonObject.getString("image_path"));
                                data.add(model);
                            }
                            count = count + result.length();
                            recycleview.setVisibility(View.VISIBLE);
                        } else if (count == 0) {
                            recycleview.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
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
