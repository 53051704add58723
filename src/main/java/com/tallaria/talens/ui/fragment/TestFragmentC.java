/*
 * Lazily loaded test page. It binds six buttons from fragment_test_c: toast, permission, two
 * status bar styles, and enabling or disabling swipe. It returns 0 as the title bar id. initView
 * and initData are empty, so this class attaches no click listeners to the buttons.
 */
package com.tallaria.talens.ui.fragment;

import android.widget.Button;

import butterknife.BindView;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;

/**
 * 测试页C：吐司、权限、状态栏和侧滑的按钮
 */
public class TestFragmentC extends CommonLazyFragment {

    @BindView(R.id.btn_test_toast)
    Button mToastView;
    @BindView(R.id.btn_test_permission)
    Button mPermissionView;
    @BindView(R.id.btn_test_state_black)
    Button mStateBlackView;
    @BindView(R.id.btn_test_state_white)
    Button mStateWhiteView;
    @BindView(R.id.btn_test_swipe_enabled)
    Button mSwipeEnabledView;
    @BindView(R.id.btn_test_swipe_disable)
    Button mSwipeDisableView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_c;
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
