// Stand-in for the BottomBar library (com.roughike:bottom-bar is not served by any registry).
// A row whose tabs are its child views (see layout/bottom_bar.xml); a tap on another tab selects it
// and calls onTabSelected, a tap on the selected tab calls onTabReSelected.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentPosition) {
                        if (onTabReselectListener != null) {
                            onTabReselectListener.onTabReSelected(v.getId());
                        }
                    } else {
                        selectTabAtPosition(position);
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelected(v.getId());
                        }
                    }
                }
            });
        }
        selectTabAtPosition(0);
    }

    /** Marks the tab without calling a listener. */
    public void selectTabAtPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
