/*
 * Fills ColectionAndDownloadActivity's five view fields from its layout and clears them again, in
 * the ButterKnife binding pattern. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType throws if an id is missing or its view has another type. unbind nulls the
 * fields and works once only.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ColectionAndDownloadActivity_ViewBinding implements Unbinder {
  private ColectionAndDownloadActivity target;

  @UiThread
  public ColectionAndDownloadActivity_ViewBinding(ColectionAndDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColectionAndDownloadActivity_ViewBinding(ColectionAndDownloadActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'ptrl'", PullToRefreshLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ColectionAndDownloadActivity target = this.target;
    // target is cleared just below, so this check makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rg = null;
    target.rv = null;
    target.ptrl = null;
    target.pb = null;
  }
}
