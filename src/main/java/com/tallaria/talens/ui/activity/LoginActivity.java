/*
 * Login screen. The phone field must be 11 characters and the password non-empty. The phone and
 * the lowercase MD5 hex of the password go to TalenHttpUtils.PostLogin. On success the login data
 * is saved, TaskIntentService is started for the collection task and the user-info task, and the
 * screen closes. The title bar's right action opens RegisterActivity for a result, and a
 * successful registration writes the returned account back into the phone field.
 * EditTextInputHelper receives the commit button and both inputs in initView and releases them in
 * onDestroy.
 */
package com.tallaria.talens.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.EncryptUtils;
import com.tallaria.talens.Beans.LoginDataBean;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.services.TaskIntentService;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.hjq.toast.ToastUtils;
import com.zeoy.baselibrary.utils.EditTextInputHelper;

import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.et_login_phone)
    EditText mPhoneView;

    @BindView(R.id.et_login_password)
    EditText mPasswordView;

    @BindView(R.id.btn_login_commit)
    Button mCommitView;

    private EditTextInputHelper mEditTextInputHelper;

    @Override
    protected int getTitleBarId() {
        return R.id.tb_login_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // 设置按钮点击事件
        mCommitView.setOnClickListener(this);

        // The helper is given the commit button and both inputs here, and its views are removed
        // again in onDestroy.
        mEditTextInputHelper = new EditTextInputHelper(mCommitView, false);
        mEditTextInputHelper.addViews(mPhoneView, mPasswordView);
    }

    /**
     * Request code 111 is what onActivityResult checks to recognise the registration result.
     */
    @Override
    public void onRightClick(View v) {
        // 跳转到注册界面
        startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 111);
    }

    /**
     * The phone field is filled only when the code is 111, the result is RESULT_OK and an intent
     * came back. The account comes from its "data" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断是否有注册成功
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            // 回显输入的账号
            mPhoneView.setText(data.getStringExtra("data"));
        }
    }

    @Override
    protected void onDestroy() {
        // The helper's views are removed before the base onDestroy runs.
        mEditTextInputHelper.removeViews();
        super.onDestroy();
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Inverts the base class's swipe-back setting for this screen.
        return !super.isSupportSwipeBack();
    }

    @Override
    public void onClick(View v) {
        if (v == mCommitView) {
            // Only the length is checked, so a 10-character entry is rejected while 11 characters
            // of any kind pass.
            if (mPhoneView.getText().toString().length() != 11) {
                ToastUtils.show(getResources().getString(R.string.phone_input_error));
                return;
            }
            if (Utils.isEmpty(mPasswordView.getText().toString())) {
                ToastUtils.show(getResources().getString(R.string.phone_psw_error));
                return;
            }
            // The raw password is never sent. The server receives its MD5 digest as lowercase hex.
            TalenHttpUtils.PostLogin(mPhoneView.getText().toString(),
                    EncryptUtils.encryptMD5ToString(mPasswordView.getText().toString()).toLowerCase(),
                    new BaseCallback<DataResultBean<LoginDataBean>>() {
                        @Override
                        public void onRequestBefore() {
                            showLoadingText("登录中...");
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            // Every outcome hides the loading text shown in onRequestBefore.
                            hideLoading();
                            ToastUtils.show("登录失败" + e.toString());
                        }

                        @Override
                        public void onSuccess(Response response, DataResultBean<LoginDataBean> result) {
                            hideLoading();
                            // Success needs a non-null result with issucc set. Otherwise the
                            // server's message is shown, or a generic failure text when the result
                            // is null.
                            if (result != null && result.getIssucc()) {
                                ToastUtils.show("登录成功");
                                TalenHttpUtils.savaLoginInfo(result.getData());
                                //启动后台服务
                                Intent collectionTask = new Intent(LoginActivity.this, TaskIntentService.class);
                                collectionTask.putExtra(TaskIntentService.TASK_TYPE, TaskIntentService.GET_COLECTION);
                                // From API 26 each task is started as a foreground service.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    startForegroundService(collectionTask);
                                }else{
                                    startService(collectionTask);
                                }

                                //启动后台服务
                                Intent userInfoTask = new Intent(LoginActivity.this, TaskIntentService.class);
                                userInfoTask.putExtra(TaskIntentService.TASK_TYPE, TaskIntentService.GET_USERINFO);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    startForegroundService(userInfoTask);
                                }else{
                                    startService(userInfoTask);
                                }
                                // The screen closes only after both background tasks have been
                                // started.
                                finish();
                            } else {
                                ToastUtils.show(result == null ? "登录失败" : result.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            hideLoading();
                            ToastUtils.show("登录失败" + e.toString());
                        }
                    });
        }
    }
}
