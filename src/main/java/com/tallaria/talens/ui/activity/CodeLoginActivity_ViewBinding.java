/*
 * Looks up the activity's @BindView fields by view id and assigns them into CodeLoginActivity,
 * then clears them again on unbind; the target reference set by the constructor is what unbind
 * uses.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  private CodeLoginActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window.
   */
  public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CodeLoginActivity_ViewBinding(CodeLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of the wrong type, so the layout
    // must contain every listed id.
    target.mAgreementIv = Utils.findRequiredViewAsType(source, R.id.agreement_iv, "field 'mAgreementIv'", ImageView.class);
    target.mAgreementTv = Utils.findRequiredViewAsType(source, R.id.agreement_tv, "field 'mAgreementTv'", TextView.class);
    target.mUserAgreementTv = Utils.findRequiredViewAsType(source, R.id.user_agreement_tv, "field 'mUserAgreementTv'", TextView.class);
    target.mConcealAgreementTv = Utils.findRequiredViewAsType(source, R.id.conceal_agreement_tv, "field 'mConcealAgreementTv'", TextView.class);
    target.dongtaima2 = Utils.findRequiredViewAsType(source, R.id.dongtaima2, "field 'dongtaima2'", TextView.class);
    target.mWXLoginLLV = Utils.findRequiredView(source, R.id.wx_login_llv, "field 'mWXLoginLLV'");
    target.wx_login_v = Utils.findRequiredView(source, R.id.wx_login_v, "field 'wx_login_v'");
    target.mPhoneLoginLLV = Utils.findRequiredView(source, R.id.phone_login_ll, "field 'mPhoneLoginLLV'");
    target.mWXSwitchV = Utils.findRequiredView(source, R.id.wx_login_switch_tv, "field 'mWXSwitchV'");
    target.mPhoneSwitchV = Utils.findRequiredView(source, R.id.phone_login_switch_tv, "field 'mPhoneSwitchV'");
    target.agreement_llv = Utils.findRequiredView(source, R.id.agreement_llv, "field 'agreement_llv'");
  }

  @Override
  public void unbind() {
    CodeLoginActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgreementIv = null;
    target.mAgreementTv = null;
    target.mUserAgreementTv = null;
    target.mConcealAgreementTv = null;
    target.dongtaima2 = null;
    target.mWXLoginLLV = null;
    target.wx_login_v = null;
    target.mPhoneLoginLLV = null;
    target.mWXSwitchV = null;
    target.mPhoneSwitchV = null;
    target.agreement_llv = null;
  }
}
