/*
 * Sets its layout in the constructor, so setMessage works before show() and returns the dialog for
 * chaining; tapping outside doesn't close it.
 */
package com.tallaria.talens.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tallaria.talens.R;

/**
 * 网络请求时显示的加载框
 */
public class LoadingDialog extends Dialog {

    private final TextView mMessageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CenterDialogStyle);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        mMessageView = findViewById(R.id.tv_loading_message);
    }

    public LoadingDialog setMessage(String message) {
        mMessageView.setText(message);
        return this;
    }
}
