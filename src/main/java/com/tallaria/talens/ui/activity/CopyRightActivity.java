/*
 * Shows the app's contact details: initView joins the contact type and value from AppDataModel
 * into one text view, and initData has nothing to load.
 */
package com.tallaria.talens.ui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.models.AppDataModel;
import com.hjq.bar.TitleBar;

public class CopyRightActivity extends CommonActivity {

    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.tv_contract)
    TextView tvContract;
    @BindView(R.id.ll)
    LinearLayout ll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copy_right;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String contrctType = AppDataModel.getInstance().getContrctType();
        String contrct=AppDataModel.getInstance().getContrct();
        // The two strings are joined with no separator, so any label punctuation has to come from
        // the type string itself.
        tvContract.setText(contrctType+contrct);
    }
}
