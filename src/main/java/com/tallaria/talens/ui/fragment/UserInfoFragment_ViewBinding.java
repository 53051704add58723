/*
 * Connects UserInfoFragment's layout to its fields and routes clicks on twelve views to the
 * fragment's single Onclick method. The constructor looks up each view by id and casts it to the
 * declared widget type where the field needs one. It installs a debouncing listener on the
 * clickable views and also keeps each of them in a private field of this class. unbind later nulls
 * the fragment's twenty-one view fields and uses those kept references to remove every listener,
 * so it relies on the constructor having completed.
 */
package com.tallaria.talens.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallaria.talens.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a non-null value means the listeners are still attached.
   */
  private UserInfoFragment target;

  /**
   * This field and the View fields below it keep each clickable view reachable after the
   * fragment's own fields are nulled, so unbind can still detach the listeners.
   */
  private View ivUserinfoIconView;

  private View tvUserinfoNikenameView;

  private View rlDownloadManagerView;

  private View rlHelpView;

  private View rlRebackView;

  private View rlAboutView;

  private View rlCheckNewView;

  private View rlHeadView;

  private View exitloginView;

  private View rlShareView;

  private View signOutView;

  private View rlVipView;

  /**
   * target is final because each anonymous listener captures it. Those listeners keep the fragment
   * reachable from its views until unbind removes them.
   */
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are called separately so one lookup serves both the field and
    // the listener. The description names both the field and the method, and it appears in the
    // error if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_userinfo_icon, "field 'ivUserinfoIcon' and method 'Onclick'");
    target.ivUserinfoIcon = Utils.castView(view, R.id.iv_userinfo_icon, "field 'ivUserinfoIcon'", ImageView.class);
    ivUserinfoIconView = view;
    // The listener forwards the clicked view to Onclick, so Onclick receives p0 to tell the twelve
    // sources apart. ButterKnife's debouncer drops further clicks on any debounced view until the
    // main thread runs its re-enable post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // Display-only views such as this one get a field but no listener, so unbind only nulls them.
    target.tvUserinfoVipstate = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_vipstate, "field 'tvUserinfoVipstate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_userinfo_nikename, "field 'tvUserinfoNikename' and method 'Onclick'");
    target.tvUserinfoNikename = Utils.castView(view, R.id.tv_userinfo_nikename, "field 'tvUserinfoNikename'", TextView.class);
    tvUserinfoNikenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.tvUserinfoLianxu1 = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_lianxu1, "field 'tvUserinfoLianxu1'", TextView.class);
    target.tvUserinfoLeiji = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_leiji, "field 'tvUserinfoLeiji'", TextView.class);
    target.tvUserinfoDuguo = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_duguo, "field 'tvUserinfoDuguo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_download_manager, "field 'rlDownloadManager' and method 'Onclick'");
    target.rlDownloadManager = Utils.castView(view, R.id.rl_download_manager, "field 'rlDownloadManager'", RelativeLayout.class);
    rlDownloadManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'Onclick'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reback, "field 'rlReback' and method 'Onclick'");
    target.rlReback = Utils.castView(view, R.id.rl_reback, "field 'rlReback'", RelativeLayout.class);
    rlRebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'Onclick'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.tvVipMsg = Utils.findRequiredViewAsType(source, R.id.tv_vipmsg, "field 'tvVipMsg'", TextView.class);
    // my_lsjl is cast to LinearLayout, unlike the RelativeLayout rows around it. Changing its
    // layout element type would make this cast fail at bind time.
    target.lsjl = Utils.findRequiredViewAsType(source, R.id.my_lsjl, "field 'lsjl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_checknew, "field 'rlCheckNew' and method 'Onclick'");
    target.rlCheckNew = Utils.castView(view, R.id.rl_checknew, "field 'rlCheckNew'", RelativeLayout.class);
    rlCheckNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'mRlHead' and method 'Onclick'");
    target.mRlHead = Utils.castView(view, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exitlogin, "field 'exitlogin' and method 'Onclick'");
    target.exitlogin = Utils.castView(view, R.id.tv_exitlogin, "field 'exitlogin'", TextView.class);
    exitloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'mRlShare' and method 'Onclick'");
    target.mRlShare = Utils.castView(view, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // ll_signout is stored as a plain View with no cast, so its layout element can be any View
    // subclass.
    view = Utils.findRequiredView(source, R.id.ll_signout, "field 'mSignOutV' and method 'Onclick'");
    target.mSignOutV = view;
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // mBottomV2 and mKFQQCTL are also untyped Views, while mKFQQTV must be a TextView.
    target.mBottomV2 = Utils.findRequiredView(source, R.id.bottom_v_2, "field 'mBottomV2'");
    target.mKFQQTV = Utils.findRequiredViewAsType(source, R.id.kfqq_tv, "field 'mKFQQTV'", TextView.class);
    target.mKFQQCTL = Utils.findRequiredView(source, R.id.kf_qq_rlv, "field 'mKFQQCTL'");
    // rl_vip has no field in the fragment, and only its click is bound. The view is reachable
    // solely through rlVipView, so unbind clears no fragment field for it.
    view = Utils.findRequiredView(source, R.id.rl_vip, "method 'Onclick'");
    rlVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // Calling unbind twice throws instead of repeating the cleanup. Because this.target is nulled
    // next, every later call throws too.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-one view fields are nulled, including the display-only ones, so the fragment
    // holds no views after unbind.
    target.ivUserinfoIcon = null;
    target.tvUserinfoVipstate = null;
    target.tvUserinfoNikename = null;
    target.tvUserinfoLianxu1 = null;
    target.tvUserinfoLeiji = null;
    target.tvUserinfoDuguo = null;
    target.rlDownloadManager = null;
    target.rlHelp = null;
    target.rlReback = null;
    target.rlAbout = null;
    target.tvVipMsg = null;
    target.lsjl = null;
    target.rlCheckNew = null;
    target.mRlHead = null;
    target.exitlogin = null;
    target.mLoginTv = null;
    target.mRlShare = null;
    target.mSignOutV = null;
    target.mBottomV2 = null;
    target.mKFQQTV = null;
    target.mKFQQCTL = null;

    // Removing each listener breaks the link from the view to the captured fragment, and nulling
    // the kept reference then drops the binding's hold on the view. These fields are non-null
    // whenever the constructor returned, because every lookup that sets them is required.
    ivUserinfoIconView.setOnClickListener(null);
    ivUserinfoIconView = null;
    tvUserinfoNikenameView.setOnClickListener(null);
    tvUserinfoNikenameView = null;
    rlDownloadManagerView.setOnClickListener(null);
    rlDownloadManagerView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlRebackView.setOnClickListener(null);
    rlRebackView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlCheckNewView.setOnClickListener(null);
    rlCheckNewView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    exitloginView.setOnClickListener(null);
    exitloginView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    rlVipView.setOnClickListener(null);
    rlVipView = null;
  }
}
