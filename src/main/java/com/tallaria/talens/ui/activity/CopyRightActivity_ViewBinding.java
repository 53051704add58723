package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;

public class CopyRightActivity_ViewBinding implements Unbinder {
  private CopyRightActivity target;

  @UiThread
  public CopyRightActivity_ViewBinding(CopyRightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CopyRightActivity_ViewBinding(CopyRightActivity target, View source) {
    // The target is kept so unbind can later clear the same activity's fields.
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.tvContract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tvContract'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CopyRightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.title = null;
    target.tvContract = null;
    target.ll = null;
  }
}
