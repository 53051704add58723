/*
 * Binds SerachActivity's title bar, list, clearable edit text, search text view and progress bar
 * by id, and nulls those five fields on unbind. With one argument, the activity's decor view is
 * the root that is searched. findRequiredViewAsType requires each id to exist with the named type,
 * which is why SerachActivity uses cet, rv and tvSearch in initView without null checks.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;
import com.zeoy.baselibrary.widget.ClearEditText;

public class SerachActivity_ViewBinding implements Unbinder {
  private SerachActivity target;

  public SerachActivity_ViewBinding(SerachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SerachActivity_ViewBinding(SerachActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.cet = Utils.findRequiredViewAsType(source, R.id.cet, "field 'cet'", ClearEditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SerachActivity target = this.target;
    // Calling unbind after target has been cleared throws IllegalStateException instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rv = null;
    target.cet = null;
    target.tvSearch = null;
    target.progressBar = null;
  }
}
