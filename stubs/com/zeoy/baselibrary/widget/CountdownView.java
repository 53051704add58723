// Stand-in for com.zeoy.baselibrary.widget.CountdownView (a developer library, not served): a TextView (the "get
// code" button) that on start() disables itself and shows the seconds left, one a second, then puts its own text
// back and enables itself again. The length is setTotalTime(seconds), 60 unless set.
package com.zeoy.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView implements Runnable {

    private int mTotalTime = 60;
    private int mCurrentTime;
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalTime(int totalTime) {
        this.mTotalTime = totalTime;
    }

    public void start() {
        removeCallbacks(this);
        if (isEnabled()) {
            mRecordText = getText();
        }
        setEnabled(false);
        mCurrentTime = mTotalTime;
        run();
    }

    public void stop() {
        removeCallbacks(this);
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentTime == 0) {
            stop();
        } else {
            setText(mCurrentTime + "s");
            mCurrentTime--;
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
