/*
 * Shows a swipeable pager of images from the GeneralViewpager list passed in the starting intent
 * under "data". The intent must carry that extra as a serialized ArrayList: with no extras
 * getExtras returns null and onCreate throws, and a value that is not an ArrayList fails at the
 * cast.
 */
package com.calrerix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.adapter.ImagePagerAdapter;
import com.calrerix.custom.ViewPagerFixed;
import com.calrerix.model.GeneralViewpager;

import java.util.ArrayList;

public class ViewAltImageActivity extends AppCompatActivity {

    @BindView(R.id.extendedViewPager1)
    ViewPagerFixed mViewPager;
    ArrayList<GeneralViewpager> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_view_alt_image);
        ButterKnife.bind(this);
        data = (ArrayList<GeneralViewpager>) getIntent().getExtras().getSerializable("data");
        mViewPager = (ViewPagerFixed) findViewById(R.id.extendedViewPager1);
        mViewPager.setAdapter(new ImagePagerAdapter(this, data));
    }
}
