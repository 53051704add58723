/*
 * Runs a login screen that offers phone-plus-code login and a wx login handled by AppLoginUtils,
 * showing one panel at a time based on switches and configured app credentials. initView wires the
 * listeners, then calls initAcitivity to pick which panel is visible. The agreement tick lives in
 * mIsAgreement and is copied into AppLoginUtils; phone login is refused until it is ticked. A code
 * request stores the returned key in mKey and starts a countdown, and the login request sends that
 * key back with the phone and code. Both login paths end by showing a toast, refreshing app data
 * through getUpdate and finishing the screen after 1.5 seconds.
 */
package com.tallaria.talens.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.common.CommonApplication;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.utils.AppLoginUtils;
import com.tallaria.talens.utils.VIVOUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

public class CodeLoginActivity extends CommonActivity {

    /**
     * Plain fields filled by findViewById in initView, not by the binder.
     */
    EditText mTelEdit, mCodeEdit;
    TextView mCodeText;
    /**
     * Key returned by the last successful code request; it stays "" until a request succeeds, so a
     * login sent before that carries an empty key.
     */
    private String mKey = "";
    /**
     * Replaced on each successful code request and cancelled in onDestroy.
     */
    private TimeCount mTimeCount;
    private AppLoginUtils mAppLoginUtils;
    @BindView(R.id.agreement_iv)
    ImageView mAgreementIv;
    @BindView(R.id.agreement_tv)
    TextView mAgreementTv;
    @BindView(R.id.user_agreement_tv)
    TextView mUserAgreementTv;
    @BindView(R.id.conceal_agreement_tv)
    TextView mConcealAgreementTv;
    @BindView(R.id.dongtaima2)
    TextView dongtaima2;
    @BindView(R.id.wx_login_llv)
    View mWXLoginLLV;
    @BindView(R.id.wx_login_v)
    View wx_login_v;

    @BindView(R.id.phone_login_ll)
    View mPhoneLoginLLV;
    @BindView(R.id.wx_login_switch_tv)
    View mWXSwitchV;
    @BindView(R.id.phone_login_switch_tv)
    View mPhoneSwitchV;

    @BindView(R.id.agreement_llv)
    View agreement_llv;

    /**
     * Whether the agreement box is ticked; it gates phone login and is copied into AppLoginUtils
     * on every change.
     */
    private boolean mIsAgreement = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that its onTick and onFinish stop updating mCodeText after the
        // screen is destroyed.
        mAppLoginUtils.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Whenever the screen resumes with a user id already stored, it closes itself, so it never
        // stays open over an existing login.
        if (!TextUtils.isEmpty(Utils.getUserId())) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_login;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.tb_login_title;
    }

    @Override
    protected void initView() {
        // Created first because initAcitivity and the agreement handlers below use it.
        mAppLoginUtils = new AppLoginUtils(this);
        mTelEdit = findViewById(R.id.et_tel);
        mCodeEdit = findViewById(R.id.et_code);
        mCodeText = findViewById(R.id.tv_code);
        // tv_code and tv_login share onClick, which branches on the view id.
        mCodeText.setOnClickListener(this::onClick);

        findViewById(R.id.tv_login).setOnClickListener(this::onClick);

        getTitleBar().setTitle("登录");

        // The agreement starts unticked each time the view is set up.
        mIsAgreement = false;
        mAgreementIv.setImageResource(R.mipmap.login_unselect_agreement);
        mAgreementIv.setOnClickListener(v -> onAgreementClicked());
        mAgreementTv.setOnClickListener(v -> onAgreementClicked());
        mUserAgreementTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, PrivacyProtocolActivity.class);
            intent.putExtra(PrivacyProtocolActivity.PRIVACY_PROTOCOL_TYPE, PrivacyProtocolActivity.USER_AGREEMENT);
            startActivity(intent);
        });
        mConcealAgreementTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, PrivacyProtocolActivity.class);
            intent.putExtra(PrivacyProtocolActivity.PRIVACY_PROTOCOL_TYPE, PrivacyProtocolActivity.PRIVACY_PROTOCOL);
            startActivity(intent);
        });
        // On wx login success, the name stored under "user_name_set" is read back and passed to
        // onLoginSuccess.
        mAppLoginUtils.setLoginSuccessRunnable(() -> {
            Log.i("mAppLoginUtils", "setLoginSuccessRunnable");
            onLoginSuccess(SpUtils.getInstance().getString("user_name_set", ""));
        });

        // Must run after mAppLoginUtils exists, because it reads the login switches from it.
        initAcitivity();
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    private void initAcitivity(){
        Log.e("iiiiiiiiii", "initAcitivity: "+DataSaveUtils.getInstance().getUpdate().getConfig().getWxid());

        boolean mIsOpenWx = mAppLoginUtils.isSwtOpen(AppLoginUtils.wx_login_swt);
        boolean mIsOpenPhone = mAppLoginUtils.isSwtOpen(AppLoginUtils.phone_login_swt);

        // isOPPOChannel decides which id/secret pair is checked; if either value of that pair is
        // empty, wx is turned off and phone is forced on, even when the phone switch was off.
        if (VIVOUtils.isOPPOChannel(CommonApplication.getInstance()) ? (TextUtils.isEmpty(AppLoginUtils.wxAPPID_oppo) || TextUtils.isEmpty(AppLoginUtils.wxAppSecret_oppo)) : (TextUtils.isEmpty(AppLoginUtils.wxAPPID) || TextUtils.isEmpty(AppLoginUtils.wxAppSecret))) {
            mIsOpenWx = false;
            mIsOpenPhone = true;
        }

        // Everything is hidden first, so each branch only turns on what it shows; when neither
        // method is open, all four views stay hidden.
        mWXLoginLLV.setVisibility(View.GONE);
        mPhoneLoginLLV.setVisibility(View.GONE);
        mWXSwitchV.setVisibility(View.GONE);
        mPhoneSwitchV.setVisibility(View.GONE);

        // With both methods open, the wx panel shows first with a switch to phone; mWXSwitchV
        // stays hidden because wx is already on screen.
        if (mIsOpenWx && mIsOpenPhone) {
            mWXLoginLLV.setVisibility(View.VISIBLE);
            mPhoneLoginLLV.setVisibility(View.GONE);
            mPhoneSwitchV.setVisibility(View.VISIBLE);
        } else if (mIsOpenWx) {
            mWXLoginLLV.setVisibility(View.VISIBLE);
            mPhoneLoginLLV.setVisibility(View.GONE);
            mPhoneSwitchV.setVisibility(View.GONE);
        } else if (mIsOpenPhone) {
            mPhoneLoginLLV.setVisibility(View.VISIBLE);
            mWXSwitchV.setVisibility(View.GONE);
        }

        // A final copy is needed because mIsOpenPhone is reassigned above and a lambda can only
        // capture effectively final locals.
        final boolean openPhone = mIsOpenPhone;
        mWXSwitchV.setOnClickListener(v -> {
            mWXLoginLLV.setVisibility(View.VISIBLE);
            mPhoneLoginLLV.setVisibility(View.GONE);
            mWXSwitchV.setVisibility(View.GONE);
            if (openPhone) {
                mPhoneSwitchV.setVisibility(View.VISIBLE);
            }
            // Switching methods resets the agreement, so consent must be given again for the newly
            // shown method.
            clearAgreementChecked();
        });

        final boolean openWx = mIsOpenWx;
        mPhoneSwitchV.setOnClickListener(v -> {
            mPhoneLoginLLV.setVisibility(View.VISIBLE);
            mWXLoginLLV.setVisibility(View.GONE);
            mPhoneSwitchV.setVisibility(View.GONE);
            if (openWx) {
                mWXSwitchV.setVisibility(View.VISIBLE);
            }
            clearAgreementChecked();
        });

        // Starts wx login; it relies on the agreement state already pushed into AppLoginUtils
        // through setAgreementChecked.
        wx_login_v.setOnClickListener(view -> {
            if(mAppLoginUtils != null) {
                mAppLoginUtils.wxLogin();
            }
        });
    }

    /**
     * 点击协议
     */
    private void onAgreementClicked() {
        // Flips the tick and its icon together, so the image always matches mIsAgreement.
        if (mIsAgreement) {
            mIsAgreement = false;
            mAgreementIv.setImageResource(R.mipmap.login_unselect_agreement);
        } else {
            mIsAgreement = true;
            mAgreementIv.setImageResource(R.mipmap.login_select_agreement);
        }

        // Keeps AppLoginUtils in step, since wx login checks its own copy of the state.
        if (mAppLoginUtils != null) {
            mAppLoginUtils.setAgreementChecked(mIsAgreement);
        }
    }

    /**
     * Forces the agreement back to unticked, both here and in AppLoginUtils.
     */
    private void clearAgreementChecked(){
        mIsAgreement = false;
        mAgreementIv.setImageResource(R.mipmap.login_unselect_agreement);
        if (mAppLoginUtils != null) {
            mAppLoginUtils.setAgreementChecked(mIsAgreement);
        }
    }

    /**
     * Shared success path for wx login: shows a toast, refreshes app data with no follow-up and
     * closes the screen after a delay.
     */
    private void onLoginSuccess(String tel) {
        ToastUtils.showShortToast("登录成功");
        getUpdate(null);
        try{
            if(mWXLoginLLV != null) {
                // The close is delayed 1500 ms so the toast can be seen; posting through a view
                // runs it on the UI thread, and the isFinishing check skips it if the screen is
                // already closing, for example through onResume.
                mWXLoginLLV.postDelayed(() -> {
                    if (!isFinishing()) {
                        finish();
                    }
                }, 1500);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the code and login buttons; every failed check shows a toast and returns before any
     * request is sent.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                String phone = mTelEdit.getText().toString();
                if (Utils.isEmpty(phone)) {
                    ToastUtils.showShortToast("请输入手机号");
                    return;
                } else if (!isMobileNO(phone)) {
                    ToastUtils.showShortToast("请输入正确的手机号");
                    return;
                }
                // The phone passed validation, e.g. "13800138000"; the request is sent with fixed
                // arguments.
                HttpUtils.getInstance().getVarCode(phone, "STP_143624", "", new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean result) {
                        // Only a successful result starts the 59-second countdown and disables the
                        // button, so a failed request leaves the button usable right away.
                        if(result!=null && result.isIssucc()){
                            mTimeCount = new TimeCount(59 * 1000, 1000);//构造CountDownTimer对象
                            mTimeCount.start();//开始计时
                            mCodeText.setEnabled(false);
                            // The key sent back by the server is kept for userCodeLogin below.
                            mKey = result.getCode();
                            ToastUtils.showShortToast("验证码发送成功");
                        } else if(result!=null && !TextUtils.isEmpty(result.getMsg())){
                            ToastUtils.showShortToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        ToastUtils.showShortToast("验证码发送失败" + e.toString());
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showShortToast("验证码发送失败" + e.toString());
                    }
                });
                break;
            case R.id.tv_login:
                // The agreement is checked before the fields, so an unticked box is reported even
                // when the fields are empty.
                if (!mIsAgreement) {
                    ToastUtils.showShortToast("请勾选同意服务协议后再进行登录");
                    return;
                }
                String tel = mTelEdit.getText().toString();
                String code = mCodeEdit.getText().toString();
                if (Utils.isEmpty(tel)) {
                    ToastUtils.showShortToast("请输入手机号");
                    return;
                } else if (!isMobileNO(tel)) {
                    ToastUtils.showShortToast("请输入正确的手机号");
                    return;
                } else if (Utils.isEmpty(code)) {
                    ToastUtils.showShortToast("请输入验证码");
                    return;
                }
                //登录
                HttpUtils.getInstance().userCodeLogin(tel, code, mKey, new BaseCallback<LoginInfoBean>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onSuccess(Response response, LoginInfoBean loginInfoBean) {
                        // A null result shows nothing to the user.
                        if(loginInfoBean!=null) {
                            if (loginInfoBean.isIssucc()) {
                                // The stored user id is what onResume checks to close the screen.
                                Utils.setLoginInfo(loginInfoBean.getData().getUser_id(), loginInfoBean.getData().getUkey(), loginInfoBean.getData().getHeadimg());

                                // The phone is saved under the same key that the wx success
                                // runnable reads.
                                SpUtils.getInstance().putString("user_name_set", loginInfoBean.getData().getTel());
                                ToastUtils.showShortToast("登录成功");
                                getUpdate(null);
                                // Same delayed, guarded close as in onLoginSuccess.
                                try{
                                    if(mWXLoginLLV != null) {
                                        mWXLoginLLV.postDelayed(() -> {
                                            if (!isFinishing()) {
                                                finish();
                                            }
                                        }, 1500);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else if(!TextUtils.isEmpty(loginInfoBean.getMsg())){
                                ToastUtils.showShortToast(loginInfoBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        ToastUtils.showShortToast("登录失败" + e.toString());
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showShortToast("登录失败" + e.toString());
                    }
                });
                break;
        }

    }


    /**
     * 验证手机号码
     *
     * @param mobiles
     * @return 验证通过返回true
     */
    public static boolean isMobileNO(String mobiles) {
        // An 11-digit string starting with 1 passes, e.g. "13800138000"; a 10-digit one such as
        // "1380013800", or any non-digit, fails because of the ^ and $ anchors.
        String telRegex = "^1[0-9]{10}$";
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(telRegex);// 匹配的模式
        matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // At the end, the label and clickability are restored so a new code can be requested.
            mCodeText.setText("获取验证码");
            mCodeText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Whole seconds left, by integer division: 58,400 ms shows "58s".
            mCodeText.setText(millisUntilFinished / 1000 + "s");
        }
    }

    //拉去数据
    public static void getUpdate(Runnable runnable) {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {
                // Both stores are updated only when the result reports success, and the runnable
                // runs only after they are saved.
                if (updateBean != null && updateBean.getIssucc()) {
                    DataSaveUtils.getInstance().saveAppData(updateBean); //app配置信息
                    AppDataModel.getInstance().saveUpdate(updateBean);//缓存
                    if(runnable != null){
                        runnable.run();
                    }
                }
            }

            // Errors and failures are ignored: nothing is saved and the runnable is not run.
            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }
}
