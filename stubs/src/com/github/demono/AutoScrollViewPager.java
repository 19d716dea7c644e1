// Stand-in for AutoScrollViewPager (com.github.demono:autoscrollviewpager is not served by any
// registry): a plain ViewPager.
package com.github.demono;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
