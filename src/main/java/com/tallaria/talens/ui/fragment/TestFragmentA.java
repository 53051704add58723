/*
 * Lazily loaded test page. It binds a collapsing app bar with its toolbar, a title bar, and
 * address and search text views from fragment_test_a. Both init hooks are empty, so this class
 * only binds the views and adds no behaviour.
 */
package com.tallaria.talens.ui.fragment;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.hjq.bar.TitleBar;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;
import com.tallaria.talens.widget.XCollapsingToolbarLayout;

/**
 * 测试页A：可折叠的标题栏（地址和搜索框）
 */
public class TestFragmentA extends CommonLazyFragment {

    @BindView(R.id.abl_test_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.t_test_title)
    Toolbar mToolbar;
    @BindView(R.id.tb_test_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_test_address)
    TextView mAddressView;
    @BindView(R.id.tv_test_search)
    TextView mSearchView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_a;
    }

    @Override
    protected int getTitleBarId() {
        // Passes tb_test_bar to the base class as this page's title bar.
        return R.id.tb_test_bar;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
