/*
 * Binds TalensTypesActivity's four view fields to their layout ids on construction and nulls them
 * on unbind. None of these views gets a click listener here, so unbind has nothing else to
 * release.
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

public class TalensTypesActivity_ViewBinding implements Unbinder {
  private TalensTypesActivity target;

  public TalensTypesActivity_ViewBinding(TalensTypesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Throws if any id is missing under source or has the wrong class. The progressBar field comes
   * from id pb, not from an id of the same name.
   */
  public TalensTypesActivity_ViewBinding(TalensTypesActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'ptrl'", PullToRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TalensTypesActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rv = null;
    target.ptrl = null;
    target.progressBar = null;
  }
}
