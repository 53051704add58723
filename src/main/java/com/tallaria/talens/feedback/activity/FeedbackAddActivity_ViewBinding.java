/*
 * Fills FeedbackAddActivity's view fields from a root view and routes both clickable views to the
 * activity's single onClick, which must tell them apart by the view passed in.
 */
package com.tallaria.talens.feedback.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallaria.talens.R;

/**
 * Binds the send-feedback screen's views and the back and submit clicks. unbind undoes all of it.
 */
public class FeedbackAddActivity_ViewBinding implements Unbinder {
  private FeedbackAddActivity target;

  /**
   * Both clickable views are held so unbind can remove their listeners.
   */
  private View view7f08010a;

  private View view7f08028b;

  public FeedbackAddActivity_ViewBinding(FeedbackAddActivity target) {
    // This form binds against the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackAddActivity_ViewBinding(final FeedbackAddActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view is of
    // another type, so layout and fields must match.
    target.mTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mTypeRecyclerView'", RecyclerView.class);
    target.mPicRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'mPicRecyclerView'", RecyclerView.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleEdit'", EditText.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEdit'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mSuccessLayout = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'mSuccessLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f08010a = view;
    // The debouncing listener drops clicks that follow one another too quickly.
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
    FeedbackAddActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeRecyclerView = null;
    target.mPicRecyclerView = null;
    target.mTitleEdit = null;
    target.mContentEdit = null;
    target.mProgressBar = null;
    target.mSuccessLayout = null;

    // Removing the listeners stops the views from calling back into the cleared activity.
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f08028b.setOnClickListener(null);
    view7f08028b = null;
  }
}
