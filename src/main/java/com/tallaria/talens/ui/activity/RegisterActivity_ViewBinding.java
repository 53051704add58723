/*
 * Fills six RegisterActivity fields from register-screen ids under a root view: a phone field, a
 * countdown view, a code field, two password fields and a commit button. The one-argument
 * constructor uses the activity window's decor view, so the layout must already be set. Each
 * lookup throws at once if its view is missing or of another class, naming the field in the
 * message. unbind nulls target before clearing the fields, so only the first call succeeds and any
 * later call throws.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.zeoy.baselibrary.widget.CountdownView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error if this id is absent or mistyped.
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'mPhoneView'", EditText.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.cv_register_countdown, "field 'mCountdownView'", CountdownView.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'mCodeView'", EditText.class);
    target.mPasswordView1 = Utils.findRequiredViewAsType(source, R.id.et_register_password1, "field 'mPasswordView1'", EditText.class);
    target.mPasswordView2 = Utils.findRequiredViewAsType(source, R.id.et_register_password2, "field 'mPasswordView2'", EditText.class);
    target.mCommitView = Utils.findRequiredViewAsType(source, R.id.btn_register_commit, "field 'mCommitView'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneView = null;
    target.mCountdownView = null;
    target.mCodeView = null;
    target.mPasswordView1 = null;
    target.mPasswordView2 = null;
    target.mCommitView = null;
  }
}
