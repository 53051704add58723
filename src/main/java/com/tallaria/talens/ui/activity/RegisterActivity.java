/*
 * Registration screen. Tapping the countdown view checks the phone number length, asks the server
 * to send an SMS code, and keeps the key the server returns. Commit checks the number length again
 * and that both passwords match. It then sends the phone number, the code, that key and the
 * lowercase MD5 hex of the password. On success it returns the phone number as the "data" extra
 * with RESULT_OK and closes.
 */
package com.tallaria.talens.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.EncryptUtils;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.hjq.toast.ToastUtils;
import com.zeoy.baselibrary.utils.EditTextInputHelper;
import com.zeoy.baselibrary.widget.CountdownView;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 注册：获取手机验证码，两次密码一致后注册账号，成功后把手机号放在extra data中返回登录页
 */
public class RegisterActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.et_register_phone)
    EditText mPhoneView;
    @BindView(R.id.cv_register_countdown)
    CountdownView mCountdownView;

    @BindView(R.id.et_register_code)
    EditText mCodeView;

    @BindView(R.id.et_register_password1)
    EditText mPasswordView1;
    @BindView(R.id.et_register_password2)
    EditText mPasswordView2;

    @BindView(R.id.btn_register_commit)
    Button mCommitView;

    private EditTextInputHelper mEditTextInputHelper;
    //获取验证码时服务器返回的key，注册时与验证码一起提交
    private String mKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.tb_register_title;
    }

    @Override
    protected void initView() {
        mCountdownView.setOnClickListener(this);
        mCommitView.setOnClickListener(this);

        // The helper is given the commit button and the four input fields here, and is released
        // through removeViews in onDestroy.
        mEditTextInputHelper = new EditTextInputHelper(mCommitView, false);
        mEditTextInputHelper.addViews(mPhoneView, mCodeView, mPasswordView1, mPasswordView2);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Releases the input helper before the activity is torn down.
        mEditTextInputHelper.removeViews();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == mCountdownView) {
            // Only the number of characters is checked, not whether they are digits. Any
            // 11-character text passes, and "1381234" is rejected.
            if (mPhoneView.getText().toString().length() != 11) {
                ToastUtils.show(getResources().getString(R.string.phone_input_error));
                return;
            }
            // Sends the phone number with the fixed arguments exactly as written.
            HttpUtils.getInstance().getVarCode(mPhoneView.getText().toString(), "STP_143624", "", new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    ToastUtils.show("验证码发送失败" + e.toString());
                }

                @Override
                public void onSuccess(Response response, ResultBean result) {
                    if (result != null && result.isIssucc()) {
                        // The key returned here is sent with the code at commit. If no code was
                        // ever requested successfully, mKey still holds its initial value.
                        mKey = result.getCode();
                        // The countdown starts only after a successful send, so after a failure
                        // the user can tap again right away.
                        mCountdownView.start();
                        ToastUtils.show("验证码发送成功");
                    } else {
                        // Shows a generic text when the result is null, and otherwise the server's
                        // message.
                        ToastUtils.show(result == null ? "验证码发送失败" : result.getMsg());
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    ToastUtils.show("验证码发送失败" + e.toString());
                }
            });
        } else if (v == mCommitView) {
            // The phone number length is checked again here, because commit can be tapped without
            // requesting a code.
            if (mPhoneView.getText().toString().length() != 11) {
                ToastUtils.show(getResources().getString(R.string.phone_input_error));
                return;
            }
            // Only the two passwords are compared locally; the code is checked by the server.
            if (!mPasswordView1.getText().toString().equals(mPasswordView2.getText().toString())) {
                ToastUtils.show("两次输入的密码不一致");
                return;
            }
            // The phone number is copied into a local variable, so the value returned on success
            // is the one that was submitted, even if the field is edited while the request is
            // running.
            String phone = mPhoneView.getText().toString();
            // encryptMD5ToString returns uppercase hex. toLowerCase turns it into the lowercase
            // form that is sent.
            TalenHttpUtils.PostRegister(phone, mCodeView.getText().toString(), mKey,
                    EncryptUtils.encryptMD5ToString(mPasswordView1.getText().toString()).toLowerCase(),
                    new BaseCallback<ResultBean>() {
                        @Override
                        public void onRequestBefore() {
                            // The loading text shown here is hidden on each of the three outcomes
                            // below.
                            showLoadingText("注册中...");
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            hideLoading();
                            ToastUtils.show("注册失败" + e.toString());
                        }

                        @Override
                        public void onSuccess(Response response, ResultBean result) {
                            hideLoading();
                            if (result != null && result.isIssucc()) {
                                ToastUtils.show("注册成功");
                                // The caller reads the registered phone number from the "data"
                                // extra.
                                setResult(RESULT_OK, new Intent().putExtra("data", phone));
                                finish();
                            } else {
                                ToastUtils.show(result == null ? "注册失败" : result.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            hideLoading();
                            ToastUtils.show("注册失败" + e.toString());
                        }
                    });
        }
    }
}
