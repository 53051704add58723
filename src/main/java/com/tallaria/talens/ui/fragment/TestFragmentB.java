/*
 * Lazily loaded test page that binds only a countdown view from fragment_test_b. It returns 0 as
 * the title bar id, and its init hooks are empty, so nothing here starts the countdown.
 */
package com.tallaria.talens.ui.fragment;

import butterknife.BindView;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;
import com.zeoy.baselibrary.widget.CountdownView;

/**
 * 测试页B：倒计时控件
 */
public class TestFragmentB extends CommonLazyFragment {

    @BindView(R.id.cv_test_countdown)
    CountdownView mCountdownView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_b;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
