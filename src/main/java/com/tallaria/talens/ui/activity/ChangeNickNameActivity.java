/*
 * Shows the nickname-change screen with its layout and title bar; the view and data setup hooks
 * are left empty, so it only displays the layout.
 */
package com.tallaria.talens.ui.activity;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;

public class ChangeNickNameActivity extends CommonActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nick_name;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
