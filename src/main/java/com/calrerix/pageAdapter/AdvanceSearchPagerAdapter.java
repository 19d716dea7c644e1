package com.calrerix.pageAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calrerix.fragment.AllPostFragment;
import com.calrerix.fragment.CompanyFragment;
import com.calrerix.model.GeneralModel;

import java.util.ArrayList;

/**
 * Page 0 lists companies, page 1 posts; each page gets its model under "data" and is titled by the
 * model's name. A state adapter, so a new search replaces the pages instead of reusing them.
 */
public class AdvanceSearchPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<GeneralModel> data;

    public AdvanceSearchPagerAdapter(FragmentManager fm, ArrayList<GeneralModel> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new CompanyFragment();
        } else {
            fragment = new AllPostFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data.get(position));
        fragment.setArguments(bundle);
        return fragment;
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
