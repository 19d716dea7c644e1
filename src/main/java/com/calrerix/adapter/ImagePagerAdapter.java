/*
 * PagerAdapter that inflates one pager_image page per GeneralViewpager entry. instantiateItem adds
 * each page to the container and returns it as its own key, and destroyItem removes it again.
 * getCount reads the list size, so the pager must be notified after the list changes.
 */
package com.calrerix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrerix.R;
import com.calrerix.model.GeneralViewpager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One page per image, loaded through universal-image-loader. A tap on a page calls the click
 * listener, if one is set.
 */
public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<GeneralViewpager> data;
    /**
     * Read when each page is created, so it must be set before the pager builds its pages; pages
     * made earlier keep the listener they got, which may be null.
     */
    View.OnClickListener onClickListener;
    /**
     * A missing URL or failed load shows the banner drawable; loaded images are cached in memory
     * and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.banner)
            .showImageOnFail(R.drawable.banner)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public ImagePagerAdapter(Context context, ArrayList<GeneralViewpager> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.pager_image);
        ImageLoader.getInstance().displayImage(data.get(position).getImage_path(), imageView, options);
        // The listener goes on the ImageView, not on the page root, and is shared by every page,
        // so the clicked view is the only clue to which page was tapped.
        imageView.setOnClickListener(onClickListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
