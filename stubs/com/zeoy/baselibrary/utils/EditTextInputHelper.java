// Stand-in for com.zeoy.baselibrary.utils.EditTextInputHelper (a developer library, not served): keeps a button
// enabled only while every added EditText has text; with isAlpha the disabled button is also drawn half clear.
package com.zeoy.baselibrary.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditTextInputHelper implements TextWatcher {

    private final View mView;
    private final boolean isAlpha;
    private final List<EditText> mViewSet = new ArrayList<>();

    public EditTextInputHelper(View view, boolean isAlpha) {
        this.mView = view;
        this.isAlpha = isAlpha;
    }

    public void addViews(EditText... views) {
        Collections.addAll(mViewSet, views);
        for (EditText view : views) {
            view.addTextChangedListener(this);
        }
        afterTextChanged(null);
    }

    public void removeViews() {
        for (EditText view : mViewSet) {
            view.removeTextChangedListener(this);
        }
        mViewSet.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enabled = true;
        for (EditText view : mViewSet) {
            if (view.getText().length() == 0) {
                enabled = false;
                break;
            }
        }
        mView.setEnabled(enabled);
        if (isAlpha) {
            mView.setAlpha(enabled ? 1f : 0.5f);
        }
    }
}
