/*
 * Connects TalensListActivity's bound view fields to its layout: the constructor looks up each
 * view by id and assigns it, and unbind sets every field and the stored target back to null.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class TalensListActivity_ViewBinding implements Unbinder {
  private TalensListActivity target;

  /**
   * Uses the window's decor view as the root, so the lookup covers the whole window.
   */
  public TalensListActivity_ViewBinding(TalensListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TalensListActivity_ViewBinding(TalensListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.rbType = Utils.findRequiredViewAsType(source, R.id.rb_type, "field 'rbType'", RadioButton.class);
    target.rbAge = Utils.findRequiredViewAsType(source, R.id.rb_age, "field 'rbAge'", RadioButton.class);
    target.rbVip = Utils.findRequiredViewAsType(source, R.id.rb_vip, "field 'rbVip'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'ptrl'", PullToRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loadding, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TalensListActivity target = this.target;
    // A second unbind throws, because target is already null; after the first, every bound field
    // is null, which the activity's null checks guard against.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rbType = null;
    target.rbAge = null;
    target.rbVip = null;
    target.rg = null;
    target.rv = null;
    target.ptrl = null;
    target.progressBar = null;
  }
}
