package com.tallaria.talens.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MultiViewpager extends ViewPager {

    private boolean mIsDisallowIntercept = false;

    public MultiViewpager(Context context) {
        super(context);
    }

    public MultiViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If we have more than one pointer down and we are currently disallowing
        // it's parents to intercept, then override that.
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // Restore the original value
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }
        // Handle the view normally
        return super.dispatchTouchEvent(ev);
    }
}
