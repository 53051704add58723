/*
 * Binds SeminarActivity's title bar, list and pull-to-refresh layout by view id, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType fails when an id is missing or has the wrong type, so all three fields
 * are non-null after construction.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class SeminarActivity_ViewBinding implements Unbinder {
  private SeminarActivity target;

  public SeminarActivity_ViewBinding(SeminarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SeminarActivity_ViewBinding(SeminarActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'ptrl'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SeminarActivity target = this.target;
    // A second unbind throws here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rv = null;
    target.ptrl = null;
  }
}
