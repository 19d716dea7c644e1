/*
 * Wraps the map view from SupportMapFragment in a FrameLayout. The wrapper calls the registered
 * listener on down and move events, then passes every event on unchanged, so the map still gets
 * all touches. With no listener set, it only forwards.
 */
package com.calrerix.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

// A map fragment that reports touches, so an enclosing scroll view can stop intercepting them
public class WorkaroundMapFragment extends SupportMapFragment {

    public interface OnTouchListener {
        void onTouch();
    }

    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.addView(layout);
        return frameLayout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Up and cancel events do not call the listener, so it hears only the start and drag
            // of a touch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (mListener != null) {
                        mListener.onTouch();
                    }
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
