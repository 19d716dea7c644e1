package com.calrerix.fragment;

import com.calrerix.netUtils.RequestInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Wishlist page of the companies the user liked. A tap opens CompanyDetailActivity through
 * WishListActivity, which hands result 14 (a changed like) back here to reload from the first page.
 */
public class CompanyLikeFragment extends CompanyFragment {

    @Override
    int reloadCode() {
        return 14;
    }

    @Override
    Call<ResponseBody> request(RequestInterface service, String userId, int count, int lowerLimit) {
        return service.getCompanLike(userId, count, lowerLimit);
    }
}
