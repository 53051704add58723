/*
 * Binds four buttons from a view hierarchy into TestFragmentD's fields and clears them on unbind.
 * It follows the same sequence as the other Unbinder classes here: construct after inflation, then
 * call unbind at most once.
 */
package com.tallaria.talens.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;

public class TestFragmentD_ViewBinding implements Unbinder {
  private TestFragmentD target;

  public TestFragmentD_ViewBinding(TestFragmentD target, View source) {
    this.target = target;

    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.btn_test_login, "field 'mLoginView'", Button.class);
    target.mRegisterView = Utils.findRequiredViewAsType(source, R.id.btn_test_register, "field 'mRegisterView'", Button.class);
    target.mAboutView = Utils.findRequiredViewAsType(source, R.id.btn_test_about, "field 'mAboutView'", Button.class);
    target.mBrowserView = Utils.findRequiredViewAsType(source, R.id.btn_test_browser, "field 'mBrowserView'", Button.class);
  }

  @Override
  public void unbind() {
    TestFragmentD target = this.target;
    // A second unbind throws instead of silently succeeding. The target reference is dropped
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginView = null;
    target.mRegisterView = null;
    target.mAboutView = null;
    target.mBrowserView = null;
  }
}
