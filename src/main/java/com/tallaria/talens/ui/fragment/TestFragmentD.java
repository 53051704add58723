/*
 * Lazily loaded test page. It binds login, register, about and browser buttons from
 * fragment_test_d and returns 0 as the title bar id. Both init hooks are empty, so no listeners
 * are attached here.
 */
package com.tallaria.talens.ui.fragment;

import android.widget.Button;

import butterknife.BindView;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;

/**
 * 测试页D：登录、注册、关于和浏览器的按钮
 */
public class TestFragmentD extends CommonLazyFragment {

    @BindView(R.id.btn_test_login)
    Button mLoginView;
    @BindView(R.id.btn_test_register)
    Button mRegisterView;
    @BindView(R.id.btn_test_about)
    Button mAboutView;
    @BindView(R.id.btn_test_browser)
    Button mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_d;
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
