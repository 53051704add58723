/*
 * Base fragment that holds back initView() and initData() until it is both resumed and visible to
 * the user, and runs them once per created view. lazyLoad is called from both onResume and
 * setUserVisibleHint because either can arrive last. onDestroyView resets the loaded flag, so a
 * recreated view is set up again.
 */
package com.tallaria.talens.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.bar.TitleBar;

/**
 * 懒加载Fragment基类：第一次对用户可见时才依次调用initView和initData
 */
public abstract class CommonLazyFragment extends Fragment {

    private View mRootView;
    private Unbinder mButterKnife;
    private boolean isLoaded;

    //获取布局ID
    protected abstract int getLayoutId();

    //获取标题栏id，没有标题栏时返回0
    protected abstract int getTitleBarId();

    //初始化控件
    protected abstract void initView();

    //初始化数据
    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the inflated view if it is still held. onDestroyView clears it, so after a
        // destroy a fresh view is inflated.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        mButterKnife = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // In a ViewPager, setUserVisibleHint(true) before the view exists is skipped because
        // mRootView is null, and the later onResume passes every check. Outside a pager the hint
        // defaults to true, so the first onResume loads.
        if (!isLoaded && mRootView != null && isResumed() && getUserVisibleHint()) {
            isLoaded = true;
            initView();
            initData();
        }
    }

    public TitleBar getTitleBar() {
        // Looks the bar up on each call and returns null with no id or no view.
        return getTitleBarId() > 0 && mRootView != null ? mRootView.findViewById(getTitleBarId()) : null;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mButterKnife != null) mButterKnife.unbind();
        mRootView = null;
        isLoaded = false;
    }
}
