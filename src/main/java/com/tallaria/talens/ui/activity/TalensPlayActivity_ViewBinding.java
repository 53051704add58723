/*
 * Connects a TalensPlayActivity to the views of its inflated layout. The constructor looks up each
 * id under a root view, stores it in the matching activity field, and wires two views to the
 * activity's click method; unbind later reverses all of it. Construction must come first, once the
 * layout is in place. After that, unbind may be called exactly once, and it leaves every bound
 * activity field null.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallaria.talens.R;

/**
 * Holds only what unbind needs to undo the binding: the activity itself and the two views that
 * were given click listeners.
 */
public class TalensPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses its null state to detect a second
   * call.
   */
  private TalensPlayActivity target;

  /**
   * Kept apart from the activity field so unbind can still remove the listener after ivPlayColect
   * has been nulled.
   */
  private View ivPlayColectView;

  private View linGoVipView;

  /**
   * Binds against the window's decor view, so each id is searched across the whole window. The
   * content view must already be set, or the required lookups fail.
   */
  public TalensPlayActivity_ViewBinding(TalensPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent under source or the view has the wrong class,
   * so the layout and this list must stay in step.
   */
  public TalensPlayActivity_ViewBinding(final TalensPlayActivity target, View source) {
    this.target = target;

    // Reused for the two views that need both a field and a listener.
    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPlayMode = Utils.findRequiredViewAsType(source, R.id.iv_play_mode, "field 'ivPlayMode'", ImageView.class);
    // Looked up untyped first, so the same View can be cast for the field and also receive the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_play_colect, "field 'ivPlayColect' and method 'click'");
    target.ivPlayColect = Utils.castView(view, R.id.iv_play_colect, "field 'ivPlayColect'", ImageView.class);
    ivPlayColectView = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // been handled. The anonymous class captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivPlayDownload = Utils.findRequiredViewAsType(source, R.id.iv_play_download, "field 'ivPlayDownload'", ImageView.class);
    target.ivPlayEndtime = Utils.findRequiredViewAsType(source, R.id.iv_play_endtime, "field 'ivPlayEndtime'", ImageView.class);
    target.ivPlayShare = Utils.findRequiredViewAsType(source, R.id.iv_play_share, "field 'ivPlayShare'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivM = Utils.findRequiredViewAsType(source, R.id.iv_m, "field 'ivM'", ImageView.class);
    target.acsb = Utils.findRequiredViewAsType(source, R.id.acsb, "field 'acsb'", AppCompatSeekBar.class);
    target.ivLastTalen = Utils.findRequiredViewAsType(source, R.id.iv_last_talen, "field 'ivLastTalen'", ImageView.class);
    target.ivPalyTalen = Utils.findRequiredViewAsType(source, R.id.iv_paly_talen, "field 'ivPalyTalen'", ImageView.class);
    target.ivNextTalen = Utils.findRequiredViewAsType(source, R.id.iv_next_talen, "field 'ivNextTalen'", ImageView.class);
    target.tvTalenifno = Utils.findRequiredViewAsType(source, R.id.tv_talenifno, "field 'tvTalenifno'", TextView.class);
    // tvTag is bound as a RecyclerView, so the activity field must be declared with a compatible
    // type.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", RecyclerView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvPay'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.vipStart = Utils.findRequiredViewAsType(source, R.id.vip_start, "field 'vipStart'", TextView.class);
    target.vipEnd = Utils.findRequiredViewAsType(source, R.id.vip_end, "field 'vipEnd'", TextView.class);
    // Same pattern as ivPlayColect: both clickable views call the single target.click, which
    // receives the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.lin_goVip, "field 'linGoVip' and method 'click'");
    target.linGoVip = Utils.castView(view, R.id.lin_goVip, "field 'linGoVip'", LinearLayout.class);
    linGoVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Must run only once; a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    TalensPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so even if a later step throws, a repeated call hits the guard
    // above instead of running again.
    this.target = null;

    target.ivHead = null;
    target.ivBg = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvTitle = null;
    target.ivPlayMode = null;
    target.ivPlayColect = null;
    target.ivPlayDownload = null;
    target.ivPlayEndtime = null;
    target.ivPlayShare = null;
    target.tvMore = null;
    target.ivM = null;
    target.acsb = null;
    target.ivLastTalen = null;
    target.ivPalyTalen = null;
    target.ivNextTalen = null;
    target.tvTalenifno = null;
    target.tvTag = null;
    target.tvPay = null;
    target.timer = null;
    target.progressBar = null;
    target.vipStart = null;
    target.vipEnd = null;
    target.linGoVip = null;

    // Removing each listener drops the anonymous class holding the activity, so the view no longer
    // references it; the view references are then released as well.
    ivPlayColectView.setOnClickListener(null);
    ivPlayColectView = null;
    linGoVipView.setOnClickListener(null);
    linGoVipView = null;
  }
}
