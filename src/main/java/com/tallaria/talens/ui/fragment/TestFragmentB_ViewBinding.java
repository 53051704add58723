/*
 * Connects TestFragmentB's single CountdownView field to its view in the inflated layout and
 * clears it in unbind. The lookup is required, and unbind may be called only once.
 */
package com.tallaria.talens.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.zeoy.baselibrary.widget.CountdownView;

public class TestFragmentB_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any later unbind call throw.
   */
  private TestFragmentB target;

  public TestFragmentB_ViewBinding(TestFragmentB target, View source) {
    this.target = target;

    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.cv_test_countdown, "field 'mCountdownView'", CountdownView.class);
  }

  @Override
  public void unbind() {
    TestFragmentB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountdownView = null;
  }
}
