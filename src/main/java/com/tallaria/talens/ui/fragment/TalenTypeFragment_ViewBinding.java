/*
 * Connects TalenTypeFragment's three view fields to views found by id in its inflated layout and
 * clears them in unbind. The layout must contain every id with a matching view type, because each
 * lookup is required. unbind may be called only once.
 */
package com.tallaria.talens.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class TalenTypeFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null value means the bindings were already cleared.
   */
  private TalenTypeFragment target;

  public TalenTypeFragment_ViewBinding(TalenTypeFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'ptrl'", PullToRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TalenTypeFragment target = this.target;
    // Rejects a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.ptrl = null;
    target.progressBar = null;
  }
}
