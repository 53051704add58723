/*
 * Shows the VIP payment screen: it supplies its layout and title-bar id, sets the title from the
 * pay_title string, and loads no data.
 */
package com.tallaria.talens.ui.activity;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;

public class PayVipActivity extends CommonActivity {
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.pay_title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_vip;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }
}
