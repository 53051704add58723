/*
 * Looks up SeminarInfoActivity's list, pull-to-refresh layout, title bar and progress bar by id
 * and assigns them to the activity's fields; unbind sets those four fields back to null. The
 * one-argument constructor uses the window's decor view as the search root. Each lookup requires
 * the view to exist with the given type, so none of the four fields is null after construction.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class SeminarInfoActivity_ViewBinding implements Unbinder {
  private SeminarInfoActivity target;

  public SeminarInfoActivity_ViewBinding(SeminarInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SeminarInfoActivity_ViewBinding(SeminarInfoActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'ptrl'", PullToRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SeminarInfoActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.ptrl = null;
    target.title = null;
    target.progressBar = null;
  }
}
