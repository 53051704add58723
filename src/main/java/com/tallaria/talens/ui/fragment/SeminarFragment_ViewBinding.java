/*
 * Binds the fragment's title bar, list and refresh layout from the inflated view, and later clears
 * them. The constructor looks up each view by id and type and fails if one is missing. unbind
 * nulls those fields and drops the target, so a second call throws.
 */
package com.tallaria.talens.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class SeminarFragment_ViewBinding implements Unbinder {
  private SeminarFragment target;

  public SeminarFragment_ViewBinding(SeminarFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'ptrl'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SeminarFragment target = this.target;
    // The target is nulled on the first unbind, so this guard catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rv = null;
    target.ptrl = null;
  }
}
