/*
 * Binds each view field of VipPayActivity to its view in the layout, and sets those fields back to
 * null on unbind. The one-argument constructor searches the activity's window decor view, while
 * the two-argument form accepts any root view.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;

public class VipPayActivity_ViewBinding implements Unbinder {
  private VipPayActivity target;

  public VipPayActivity_ViewBinding(VipPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails if an id is absent or has the wrong view class, naming the field
   * in its message, so the layout must contain all twelve ids with matching types.
   */
  public VipPayActivity_ViewBinding(VipPayActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvHj = Utils.findRequiredViewAsType(source, R.id.tv_hj, "field 'tvHj'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    target.clb = Utils.findRequiredViewAsType(source, R.id.clb, "field 'clb'", ConstraintLayout.class);
    target.tvVipinfo = Utils.findRequiredViewAsType(source, R.id.tv_vipinfo, "field 'tvVipinfo'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.clPayWx = Utils.findRequiredViewAsType(source, R.id.cl_pay_wx, "field 'clPayWx'", ConstraintLayout.class);
    target.clPayZfb = Utils.findRequiredViewAsType(source, R.id.cl_pay_zfb, "field 'clPayZfb'", ConstraintLayout.class);
    target.tvPayWx = Utils.findRequiredViewAsType(source, R.id.tv_pay_wx, "field 'tvPayWx'", TextView.class);
    target.tvPayZfb = Utils.findRequiredViewAsType(source, R.id.tv_pay_zfb, "field 'tvPayZfb'", TextView.class);
  }

  /**
   * The target is cleared first, so a second unbind throws IllegalStateException. Afterwards every
   * bound field is null, and the progressBar checks in VipPayActivity then skip their work.
   */
  @Override
  public void unbind() {
    VipPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rv = null;
    target.tvHj = null;
    target.tvCharge = null;
    target.clb = null;
    target.tvVipinfo = null;
    target.tvPay = null;
    target.progressBar = null;
    target.clPayWx = null;
    target.clPayZfb = null;
    target.tvPayWx = null;
    target.tvPayZfb = null;
  }
}
