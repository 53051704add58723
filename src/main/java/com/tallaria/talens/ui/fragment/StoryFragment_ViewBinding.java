/*
 * Attaches a StoryFragment to its inflated layout by looking up each required view by resource id
 * and storing it in the fragment's fields. Seven of these views also get a debouncing click
 * listener that forwards the click to the fragment's single onClick method. Those seven views are
 * kept in private fields of this binding so that unbind can detach their listeners later. unbind
 * clears every fragment field and listener, so the fragment must not use those views afterwards. A
 * second call to unbind throws IllegalStateException.
 */
package com.tallaria.talens.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.tallaria.talens.widget.Banner;
import com.tallaria.talens.widget.FairyBannerLayout;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class StoryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how it detects a repeated call.
   */
  private StoryFragment target;

  /**
   * This field and the six like it below each hold one clickable view only so that unbind can
   * remove its listener; the fragment never sees them.
   */
  private View view7f0800f7;

  private View view7f080092;

  private View view7f0800cd;

  private View view7f080174;

  private View view7f080254;

  private View view7f0800fd;

  private View view7f0800ff;

  public StoryFragment_ViewBinding(final StoryFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the Butter Knife lookup throw, and the quoted
    // description names the field in that error, so the layout must contain every id used here.
    target.bannerTop = Utils.findRequiredViewAsType(source, R.id.banner_top, "field 'bannerTop'", Banner.class);
    target.bannerCenter = Utils.findRequiredViewAsType(source, R.id.banner_center, "field 'bannerCenter'", FairyBannerLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.scrollView =
        Utils.findRequiredViewAsType(source, R.id.nsv, "field 'scrollView'", NestedScrollView.class);
    target.goToTop = Utils.findRequiredViewAsType(source, R.id.tv_gototop, "field 'goToTop'", TextView.class);
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PullToRefreshLayout.class);
    // Views that are both a fragment field and a click target are found with findRequiredView and
    // then cast, so the same View reference can be stored for the listener and for unbinding.
    view = Utils.findRequiredView(source, R.id.idiom_stories, "field 'idiomStories' and method 'onClick'");
    target.idiomStories = Utils.castView(view, R.id.idiom_stories, "field 'idiomStories'", LinearLayout.class);
    view7f0800f7 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread runs the reset
    // posted by the previous click, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same target.onClick with the clicked view, so the fragment has
        // to tell the sources apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.classical_poetry, "field 'classicalPoetry' and method 'onClick'");
    target.classicalPoetry = Utils.castView(view, R.id.classical_poetry, "field 'classicalPoetry'", LinearLayout.class);
    view7f080092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fairy_tales, "field 'fairyTales' and method 'onClick'");
    target.fairyTales = Utils.castView(view, R.id.fairy_tales, "field 'fairyTales'", LinearLayout.class);
    view7f0800cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_class, "field 'more_class' and method 'onClick'");
    target.more_class = Utils.castView(view, R.id.more_class, "field 'more_class'", LinearLayout.class);
    view7f080174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These ten containers are bound as plain fields; no click listener is attached to them here.
    target.hthmf = Utils.findRequiredViewAsType(source, R.id.ic_hthmf, "field 'hthmf'", LinearLayout.class);
    target.jryx = Utils.findRequiredViewAsType(source, R.id.ic_jryx, "field 'jryx'", LinearLayout.class);
    target.zxsj = Utils.findRequiredViewAsType(source, R.id.ic_zxsj, "field 'zxsj'", LinearLayout.class);
    target.cygs = Utils.findRequiredViewAsType(source, R.id.ic_cygs, "field 'cygs'", LinearLayout.class);
    target.xpydat = Utils.findRequiredViewAsType(source, R.id.ic_xpydat, "field 'xpydat'", LinearLayout.class);
    target.cnxh = Utils.findRequiredViewAsType(source, R.id.ic_cnxh, "field 'cnxh'", LinearLayout.class);
    target.type1 = Utils.findRequiredViewAsType(source, R.id.ic_type1, "field 'type1'", LinearLayout.class);
    target.type2 = Utils.findRequiredViewAsType(source, R.id.ic_type2, "field 'type2'", LinearLayout.class);
    target.type3 = Utils.findRequiredViewAsType(source, R.id.ic_type3, "field 'type3'", LinearLayout.class);
    target.talenAll = Utils.findRequiredViewAsType(source, R.id.ic_all, "field 'talenAll'", LinearLayout.class);
    // The next three views get a listener but no fragment field; this binding's own field is the
    // only reference kept to them.
    view = Utils.findRequiredView(source, R.id.tv_change_sbtt, "method 'onClick'");
    view7f080254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    view7f0800fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_vip, "method 'onClick'");
    view7f0800ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoryFragment target = this.target;
    // The target is read into a local and this.target is cleared before any other work, so a
    // repeated or nested call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerTop = null;
    target.bannerCenter = null;
    target.progressBar = null;
    target.scrollView = null;
    target.goToTop = null;
    target.ptr = null;
    target.idiomStories = null;
    target.classicalPoetry = null;
    target.fairyTales = null;
    target.more_class = null;
    target.hthmf = null;
    target.jryx = null;
    target.zxsj = null;
    target.cygs = null;
    target.xpydat = null;
    target.cnxh = null;
    target.type1 = null;
    target.type2 = null;
    target.type3 = null;
    target.talenAll = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the fragment reachable after unbind.
    view7f0800f7.setOnClickListener(null);
    view7f0800f7 = null;
    view7f080092.setOnClickListener(null);
    view7f080092 = null;
    view7f0800cd.setOnClickListener(null);
    view7f0800cd = null;
    view7f080174.setOnClickListener(null);
    view7f080174 = null;
    view7f080254.setOnClickListener(null);
    view7f080254 = null;
    view7f0800fd.setOnClickListener(null);
    view7f0800fd = null;
    view7f0800ff.setOnClickListener(null);
    view7f0800ff = null;
  }
}
