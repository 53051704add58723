/*
 * Connects each ButterKnife-annotated field of HelpSleepActivity to its view by resource id, and
 * clears those fields again on unbind. Construction assigns every field at once and unbind nulls
 * them all.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;

public class HelpSleepActivity_ViewBinding implements Unbinder {
  private HelpSleepActivity target;

  /**
   * Uses the window's decor view as the root, so every id is looked up across the activity's whole
   * layout.
   */
  public HelpSleepActivity_ViewBinding(HelpSleepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpSleepActivity_ViewBinding(HelpSleepActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // expected class, so a layout change fails here at bind time rather than later.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.tvListenNum = Utils.findRequiredViewAsType(source, R.id.tv_listen_num, "field 'tvListenNum'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvShutdownTime = Utils.findRequiredViewAsType(source, R.id.tv_shutdown_time, "field 'tvShutdownTime'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.compatSeekBar = Utils.findRequiredViewAsType(source, R.id.acsb, "field 'compatSeekBar'", AppCompatSeekBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.listenTitle = Utils.findRequiredViewAsType(source, R.id.tv_listen_title, "field 'listenTitle'", TextView.class);
    target.listenNum1 = Utils.findRequiredViewAsType(source, R.id.tv_listen_num1, "field 'listenNum1'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpSleepActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.title = null;
    target.tvListenNum = null;
    target.imageView = null;
    target.tvShutdownTime = null;
    target.tvChange = null;
    target.compatSeekBar = null;
    target.progressBar = null;
    target.listenTitle = null;
    target.listenNum1 = null;
  }
}
