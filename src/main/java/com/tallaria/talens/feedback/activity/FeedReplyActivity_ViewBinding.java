/*
 * Connects FeedReplyActivity's three view fields and its click handler to the layout, and undoes
 * that on unbind. The constructor looks up each view by ID, assigns the fields, and routes clicks
 * on the back and submit views to onClick through ButterKnife's debouncing listener. It keeps the
 * two clicked views so unbind can detach their listeners. unbind may run only once and clears
 * every reference it set.
 */
package com.tallaria.talens.feedback.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallaria.talens.R;

public class FeedReplyActivity_ViewBinding implements Unbinder {
  private FeedReplyActivity target;

  private View view7f08010a;

  private View view7f08028b;

  public FeedReplyActivity_ViewBinding(FeedReplyActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public FeedReplyActivity_ViewBinding(final FeedReplyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field or method when the ID is
    // missing from the layout.
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEdit'", EditText.class);
    target.mPicRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'mPicRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f08010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view7f08028b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedReplyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEdit = null;
    target.mPicRecyclerView = null;
    target.mProgressBar = null;

    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f08028b.setOnClickListener(null);
    view7f08028b = null;
  }
}
