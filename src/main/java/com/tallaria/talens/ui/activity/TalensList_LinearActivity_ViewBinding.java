/*
 * Binds the activity's annotated view fields to views found by id under a root view, and clears
 * them again later. The one-argument constructor uses the window's decor view as the root. Each
 * lookup fails if the view is missing or has the wrong type, and the error names the field.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class TalensList_LinearActivity_ViewBinding implements Unbinder {
  private TalensList_LinearActivity target;

  @UiThread
  public TalensList_LinearActivity_ViewBinding(TalensList_LinearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalensList_LinearActivity_ViewBinding(TalensList_LinearActivity target, View source) {
    this.target = target;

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
  @CallSuper
  public void unbind() {
    TalensList_LinearActivity target = this.target;
    // Unbinding works once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the null checks in the activity's callbacks skip their view work
    // after unbinding.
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
