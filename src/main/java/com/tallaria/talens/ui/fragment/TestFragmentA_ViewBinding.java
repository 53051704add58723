/*
 * Connects TestFragmentA's six view fields, an app bar, a collapsing toolbar layout, a toolbar, a
 * title bar and two text views, to views found by id in its layout, and clears them in unbind. No
 * listeners are attached, so unbind only has to drop the fragment's references. Each lookup is
 * required, so a missing id or mismatched view type fails at construction. unbind may run only
 * once.
 */
package com.tallaria.talens.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.tallaria.talens.widget.XCollapsingToolbarLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.bar.TitleBar;

public class TestFragmentA_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private TestFragmentA target;

  public TestFragmentA_ViewBinding(TestFragmentA target, View source) {
    this.target = target;

    // The string names the field in the error thrown when this id is absent or has another type.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.abl_test_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctl_test_bar, "field 'mCollapsingToolbarLayout'", XCollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.t_test_title, "field 'mToolbar'", Toolbar.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_test_bar, "field 'mTitleBar'", TitleBar.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.tv_test_address, "field 'mAddressView'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.tv_test_search, "field 'mSearchView'", TextView.class);
  }

  @Override
  public void unbind() {
    TestFragmentA target = this.target;
    // A repeated unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mTitleBar = null;
    target.mAddressView = null;
    target.mSearchView = null;
  }
}
