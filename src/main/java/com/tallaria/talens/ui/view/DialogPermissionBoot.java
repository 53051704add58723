/*
 * Shows a permission prompt dialog, laid out from dialog_permisson_boot, with a settable title and
 * two buttons. init binds the views and wires both buttons. A tap dismisses the dialog and then
 * reports 0 for the cancel button or 1 for the setting button to the single registered listener.
 * If no listener is set, taps do nothing and the dialog stays open.
 */
package com.tallaria.talens.ui.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.tallaria.talens.R;
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog;

public class DialogPermissionBoot extends BaseDialog {

    private Button cancle;
    private Button setting;
    private onClickListener onClickListener;
    private TextView mTitleTv;

    public DialogPermissionBoot(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_permisson_boot;
    }

    @Override
    protected float setWidthScale() {
        return 0.9f;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    protected void init() {
        cancle = findViewById(R.id.dialog_cancle);
        setting = findViewById(R.id.dialog_setting);
        mTitleTv = findViewById(R.id.title_tv);
        // Dismiss runs before the callback, so a listener that opens another screen or dialog sees
        // this one already closed.
        cancle.setOnClickListener(v -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(0);
            }
        });
        setting.setOnClickListener(v -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(1);
            }
        });
    }

    /**
     * mTitleTv is assigned only in init, so calling this before init has run throws a
     * NullPointerException.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setOnClickListener(com.tallaria.talens.ui.view.DialogPermissionBoot.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int pos);
    }

}
