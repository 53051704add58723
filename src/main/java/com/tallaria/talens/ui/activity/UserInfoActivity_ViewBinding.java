/*
 * Wires a UserInfoActivity to its layout. The constructor stores each looked-up view in the
 * activity's field and gives thirteen views a debounced listener that calls the activity's Onclick
 * with the clicked view. unbind later nulls every activity field, strips those listeners and drops
 * its own references; it may be called only once, after construction. Some views are bound only as
 * fields and one only as a click target, so the field list and the listener list differ.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;

/**
 * Keeps the activity plus one reference per clickable view, thirteen in all, so unbind can detach
 * the listeners even after the activity fields are gone.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View ivUserinfoIconView;

  private View tvUserinfoNikenameView;

  private View rlDownloadManagerView;

  private View rlHelpView;

  private View rlRebackView;

  private View rlAboutView;

  private View rlCheckNewView;

  private View rlHistoryView;

  private View linUserView;

  private View logoutView;

  private View mRlShareView;

  /**
   * Holds the same object as the activity's mRlQQKFV field.
   */
  private View mRlQQKFVView;

  /**
   * The only clickable view with no matching activity field, so this is the sole reference unbind
   * has to it.
   */
  private View rlVipView;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Required lookups throw IllegalStateException when an id is absent under source or the view has
   * the wrong type, naming the field or method in the message.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // Holds each clickable view between its lookup, its cast and its listener setup.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_userinfo_icon, "field 'ivUserinfoIcon' and method 'Onclick'");
    target.ivUserinfoIcon = Utils.castView(view, R.id.iv_userinfo_icon, "field 'ivUserinfoIcon'", ImageView.class);
    ivUserinfoIconView = view;
    // Every listener here forwards to the same Onclick, and only the view argument differs between
    // them. Debouncing drops a click that arrives before an earlier debounced click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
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
    // Field and id names differ in several places from here on (tvVipMsg from tv_vipmsg, mHead
    // from rl_head, mSignOutV from rl_signout), so match by id when editing the layout.
    target.tvVipMsg = Utils.findRequiredViewAsType(source, R.id.tv_vipmsg, "field 'tvVipMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_checknew, "field 'rlCheckNew' and method 'Onclick'");
    target.rlCheckNew = Utils.castView(view, R.id.rl_checknew, "field 'rlCheckNew'", RelativeLayout.class);
    rlCheckNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'Onclick'");
    target.rlHistory = Utils.castView(view, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    rlHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.tvExitLogin = Utils.findRequiredViewAsType(source, R.id.tv_exitlogin, "field 'tvExitLogin'", TextView.class);
    target.tvEdition = Utils.findRequiredViewAsType(source, R.id.tv_edition, "field 'tvEdition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_user, "field 'linUser' and method 'Onclick'");
    target.linUser = Utils.castView(view, R.id.lin_user, "field 'linUser'", LinearLayout.class);
    linUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'Onclick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", RelativeLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.linTop = Utils.findRequiredViewAsType(source, R.id.lin_top, "field 'linTop'", ConstraintLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.imgUsername = Utils.findRequiredViewAsType(source, R.id.img_username, "field 'imgUsername'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'mRlShare' and method 'Onclick'");
    target.mRlShare = Utils.castView(view, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
    mRlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.mHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mHead'", RelativeLayout.class);
    target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    target.mLoginOutTv = Utils.findRequiredViewAsType(source, R.id.login_out_tv, "field 'mLoginOutTv'", TextView.class);
    // Bound as a plain View with no cast and no listener, so any view type in the layout satisfies
    // it.
    target.mSignOutV = Utils.findRequiredView(source, R.id.rl_signout, "field 'mSignOutV'");
    target.mQQKFNumberTv = Utils.findRequiredViewAsType(source, R.id.qq_kf_number, "field 'mQQKFNumberTv'", TextView.class);
    // The field is assigned the uncast View, so its declared type must accept a plain View; this
    // view also gets a listener.
    view = Utils.findRequiredView(source, R.id.rl_qqkf, "field 'mRlQQKFV' and method 'Onclick'");
    target.mRlQQKFV = view;
    mRlQQKFVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // rl_vip is looked up only for its listener. No activity field receives it, and the error
    // message names only the method.
    view = Utils.findRequiredView(source, R.id.rl_vip, "method 'Onclick'");
    rlVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  /**
   * Throws if called again; otherwise it clears twenty-eight activity fields, then detaches all
   * thirteen listeners.
   */
  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call hits the guard above.
    this.target = null;

    target.title = null;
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
    target.rlCheckNew = null;
    target.rlHistory = null;
    target.tvExitLogin = null;
    target.tvEdition = null;
    target.linUser = null;
    target.logout = null;
    target.linTop = null;
    target.tvUsername = null;
    target.imgUsername = null;
    target.mRlShare = null;
    target.mHead = null;
    target.mLoginTv = null;
    target.mLoginOutTv = null;
    // mSignOutV never had a listener, so clearing its field is all it needs.
    target.mSignOutV = null;
    target.mQQKFNumberTv = null;
    target.mRlQQKFV = null;

    // Detaching drops the anonymous listeners that capture the activity, so the views stop
    // referencing it.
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
    rlHistoryView.setOnClickListener(null);
    rlHistoryView = null;
    linUserView.setOnClickListener(null);
    linUserView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    mRlShareView.setOnClickListener(null);
    mRlShareView = null;
    mRlQQKFVView.setOnClickListener(null);
    mRlQQKFVView = null;
    // rl_vip has no activity field to null, so removing this listener is its only cleanup.
    rlVipView.setOnClickListener(null);
    rlVipView = null;
  }
}
