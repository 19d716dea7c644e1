/*
 * Builds the pages of a view pager from a list of models. The page count and each tab title come
 * from that list. Position 0 gets a company-likes fragment and position 1 a post-likes fragment.
 */
package com.calrerix.pageAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrerix.fragment.CompanyLikeFragment;
import com.calrerix.fragment.PostLikeFragment;
import com.calrerix.fragment.ProductLikeFragment;
import com.calrerix.model.GeneralModel;

import java.util.ArrayList;

/**
 * WishListActivity's pages by position: liked companies, posts, then products, each titled by the
 * name of its model.
 */
public class WishlistPagerAdapter extends FragmentPagerAdapter {
    ArrayList<GeneralModel> data = new ArrayList<>();

    public WishlistPagerAdapter(FragmentManager fm, ArrayList<GeneralModel> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new CompanyLikeFragment();
        } else if (position == 1) {
            return new PostLikeFragment();
        }
        // Every position past 1 falls through to here. With five models, positions 2, 3 and 4 each
        // get a new product fragment.
        return new ProductLikeFragment();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getName();
    }
}
