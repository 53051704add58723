// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): widget.BaseDialog, a dialog whose subclass gives
// its layout (getContentViewId), its width as a share of the screen's (setWidthScale) and optional enter/exit
// animations of its content (null = none). init() runs in the constructor, after the layout is set, so the
// subclass can look up its views there and use them before show().
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog extends Dialog {

    private boolean mDismissing;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewId());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    protected abstract int getContentViewId();

    protected abstract float setWidthScale();

    protected abstract AnimatorSet setEnterAnim();

    protected abstract AnimatorSet setExitAnim();

    protected abstract void init();

    private View contentView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * setWidthScale());
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        AnimatorSet enter = setEnterAnim();
        if (enter != null) {
            enter.setTarget(contentView());
            enter.start();
        }
    }

    /** Plays the exit animation, if any, before the dialog goes. */
    @Override
    public void dismiss() {
        AnimatorSet exit = setExitAnim();
        if (exit == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        exit.setTarget(contentView());
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDismissing = false;
                BaseDialog.super.dismiss();
            }
        });
        exit.start();
    }
}
