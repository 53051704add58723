/*
 * Looks up six buttons in the given view hierarchy, stores them in TestFragmentC's fields, and
 * nulls those fields again on unbind. The constructor must run after a layout holding every listed
 * id has been inflated, because each lookup is required. unbind may succeed only once per binding.
 */
package com.tallaria.talens.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;

public class TestFragmentC_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value here marks the binding as already cleared.
   */
  private TestFragmentC target;

  public TestFragmentC_ViewBinding(TestFragmentC target, View source) {
    this.target = target;

    // If an id is missing or its view is not a Button, ButterKnife throws here and the later
    // fields stay unset.
    target.mToastView = Utils.findRequiredViewAsType(source, R.id.btn_test_toast, "field 'mToastView'", Button.class);
    target.mPermissionView = Utils.findRequiredViewAsType(source, R.id.btn_test_permission, "field 'mPermissionView'", Button.class);
    target.mStateBlackView = Utils.findRequiredViewAsType(source, R.id.btn_test_state_black, "field 'mStateBlackView'", Button.class);
    target.mStateWhiteView = Utils.findRequiredViewAsType(source, R.id.btn_test_state_white, "field 'mStateWhiteView'", Button.class);
    target.mSwipeEnabledView = Utils.findRequiredViewAsType(source, R.id.btn_test_swipe_enabled, "field 'mSwipeEnabledView'", Button.class);
    target.mSwipeDisableView = Utils.findRequiredViewAsType(source, R.id.btn_test_swipe_disable, "field 'mSwipeDisableView'", Button.class);
  }

  @Override
  public void unbind() {
    TestFragmentC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToastView = null;
    target.mPermissionView = null;
    target.mStateBlackView = null;
    target.mStateWhiteView = null;
    target.mSwipeEnabledView = null;
    target.mSwipeDisableView = null;
  }
}
