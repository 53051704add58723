/*
 * Shows the user profile page: login state, avatar, VIP status, listening statistics and entry
 * rows to other screens, and runs the login, logout and account-deletion dialogs. onResume is the
 * central step: it fills the header from AppDataModel when logged in or resets it to placeholders
 * otherwise, and then calls refreshView, which redraws the account row and login buttons from
 * Utils.getUserId and AppLoginUtils. Picking an avatar goes through GTMatisseUtil, comes back in
 * onActivityResult with request code 111, and is uploaded on a single background executor that
 * onDestroy shuts down. Account deletion is a chain of dialogs: logout1, then wxLogout chooses
 * either wxLogout2 or the phone-code path logout2 followed by logout3. Each path ends in server
 * calls that clear local login data and call refreshView.
 */
package com.tallaria.talens.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tallaria.talens.Beans.PlayLogDataBean;
import com.tallaria.talens.Beans.UserDataBean;
import com.tallaria.talens.Constants;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.feedback.HttpHelper;
import com.tallaria.talens.feedback.LogoutDialog;
import com.tallaria.talens.feedback.activity.FeedbackListActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.suggest.utils.ImageUtils;
import com.tallaria.talens.utils.AppLoginUtils;
import com.tallaria.talens.utils.DownloadApkDialog;
import com.tallaria.talens.utils.GTMatisseUtil;
import com.tallaria.talens.utils.ImageLoader;
import com.tallaria.talens.widget.OnDialogClickListener;
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.CPResourceUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.hjq.bar.TitleBar;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class UserInfoActivity extends CommonActivity {

    @BindView(R.id.img_username) ImageView imgUsername;
    @BindView(R.id.iv_userinfo_icon)
    ImageView ivUserinfoIcon;
    @BindView(R.id.tv_userinfo_nikename)
    TextView tvUserinfoNikename;
    @BindView(R.id.tv_userinfo_vipstate)
    TextView tvUserinfoVipstate;
    @BindView(R.id.tv_userinfo_duguo)
    TextView tvUserinfoDuguo;
    @BindView(R.id.tv_userinfo_lianxu1)
    TextView tvUserinfoLianxu1;
    @BindView(R.id.tv_userinfo_leiji)
    TextView tvUserinfoLeiji;
    @BindView(R.id.tv_vipmsg)
    TextView tvVipMsg;
    @BindView(R.id.tv_exitlogin)
    TextView tvExitLogin;
    @BindView(R.id.tv_edition)
    TextView tvEdition;
    @BindView(R.id.tv_username) TextView tvUsername;
    @BindView(R.id.lin_top) ConstraintLayout linTop;
    @BindView(R.id.lin_user) LinearLayout linUser;
    @BindView(R.id.logout) RelativeLayout logout;
    @BindView(R.id.title) TitleBar title;

    /**
     * Share row. initView decides whether it is visible, and Onclick handles its tap.
     */
    @BindView(R.id.rl_share)
    RelativeLayout mRlShare;
    /**
     * Customer-service row, typed as a plain View. initView shows it only when a contact number is
     * stored.
     */
    @BindView(R.id.rl_qqkf)
    View mRlQQKFV;
    @BindView(R.id.qq_kf_number)
    TextView mQQKFNumberTv;
    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.login_out_tv)
    TextView mLoginOutTv;
    /**
     * Account-deletion row. refreshView shows it and attaches logout1 only when a user id is
     * present, and hides it otherwise.
     */
    @BindView(R.id.rl_signout)
    View mSignOutV;

    @BindView(R.id.rl_download_manager)
    RelativeLayout rlDownloadManager;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_reback)
    RelativeLayout rlReback;
    @BindView(R.id.rl_checknew)
    RelativeLayout rlCheckNew;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_head)
    RelativeLayout mHead;

    private boolean isFistLoad = true;
    /**
     * Created lazily in postHeadToNet. Because it is a single-thread executor, several avatar
     * uploads run one after another in submission order. onDestroy shuts it down.
     */
    private ExecutorService executorService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initView() {
        // Confirming runs setUnLogin and then calls onResume directly, so the header is redrawn at
        // once in its logged-out form. That branch of onResume also hides this button.
        tvExitLogin.setOnClickListener(view -> {
            ShowTipDialog("提示", "确认要退出当前软件吗", "退出", new OnDialogClickListener() {
                @Override
                public void OnDialogOK() {
                    AppDataModel.setUnLogin();
                    onResume();
                }

                @Override
                public void OnDialogExit() {

                }
            });
        });

        // The share row needs two things: AppDataModel must report the switch with this id as
        // open, and the saved update data must carry a non-empty share URL. For example, a null
        // URL keeps the row hidden even when the switch is on.
        String url = DataSaveUtils.getInstance().getUpdate().getShare_url();
        if (AppDataModel.getInstance().isOpenBySwt("S1900329") && url != null && !"".equals(url)) {
            mRlShare.setVisibility(View.VISIBLE);
        } else {
            mRlShare.setVisibility(View.GONE);
        }
        // Tapping the header opens code login only when there is no user id. A tap while logged in
        // does nothing here.
        mHead.setOnClickListener(v -> {
            if(TextUtils.isEmpty(Utils.getUserId())) {
                startActivity(new Intent(UserInfoActivity.this, CodeLoginActivity.class));
            }
        });
        // The row appears only when the stored contact number is non-empty. The lambda captures
        // qq, so the clipboard receives the value read here during initView, and the label shows
        // it after the "QQ客服:" prefix.
        String qq = DataSaveUtils.getInstance().getContract().getNum();
        if (!TextUtils.isEmpty(qq)) {
            mRlQQKFV.setVisibility(View.VISIBLE);
            mQQKFNumberTv.setText("QQ客服:"+qq);
            mRlQQKFV.setOnClickListener(v -> {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(qq);
                ToastUtils.showShortToast("客服联系方式复制成功！");
            });
        } else {
            mRlQQKFV.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is loaded here. onResume reads the cached model each time the page comes to the
     * foreground, so the display is refreshed after returning from login or other screens.
     */
    @Override
    protected void initData() {

    }

    /**
     * 网络获取信息
     */
    private void getDataFromNet() {
        // Two independent requests are sent with no ordering between them, and either callback may
        // arrive first. On success the user data is stored in AppDataModel. On server code
        // "0x1002" the login is cleared, a toast is shown and onResume redraws the logged-out
        // view.
        TalenHttpUtils.PostGetUserInfo(new BaseCallback<UserDataBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, UserDataBean body) {
                if (body != null && body.isIssucc()) {
                    SetUserInfoView();
                    AppDataModel.getInstance().saveUserData(body);
                } else {
                    if (body != null && body.getCode().equals("0x1002")) {
                        AppDataModel.setUnLogin();
                        ToastUtils.showShortToast("登录已失效，请重新登录");
                        onResume();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });

        // On success the play-log data is shown and then cached in AppDataModel, and onResume
        // later reads that cache. On code "0x1002" only the login flag is cleared here, with no
        // toast and no redraw.
        TalenHttpUtils.PostGetUserLog(new BaseCallback<DataResultBean<PlayLogDataBean>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, DataResultBean<PlayLogDataBean> body) {
                if (body != null && body.getIssucc()) {

                    setPlayLogView(body.getData());
                    AppDataModel.getInstance().savePlayLogBean(body.getData());

                } else {
                    if (body != null && body.getCode().equals("0x1002")) {
                        AppDataModel.setUnLogin();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });

    }

    /**
     * Three counters are filled from the bean: plays, the cct value and days. A null bean leaves
     * whatever text is already shown; the logged-out branch of onResume resets the three counters
     * to "0".
     */
    private void setPlayLogView(PlayLogDataBean data) {

        if (data != null) {
            tvUserinfoDuguo.setText(String.valueOf(data.getPlayNum()));
            tvUserinfoLianxu1.setText(String.valueOf(data.getCct()));
            tvUserinfoLeiji.setText(String.valueOf(data.getDays()));
        }

    }


    /**
     * 设置信息
     */
    private void SetUserInfoView(UserDataBean body) {
        // The nickname text comes from CPResourceUtils.getDevice, not from the bean. The avatar is
        // the bean's head image, with gggfd as both placeholder and error image. isIsout true
        // selects the not-opened label and hides the time line.
        tvUserinfoNikename.setText(CPResourceUtils.getDevice());
        if (body != null && body.isIssucc()) {
            ImageLoader.getInstance().loadCircleImage(this, ivUserinfoIcon, body.getCu().getHeadimg(), R.mipmap.gggfd, R.mipmap.gggfd);
            if (body.getVip().isIsout()) {
                tvUserinfoVipstate.setText("VIP（未开通）");
                tvVipMsg.setVisibility(View.GONE);
            } else {
                tvUserinfoVipstate.setText("VIP（已开通）");
                tvVipMsg.setText("(" + body.getVip().getTime() + ")");
                tvVipMsg.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Returns early when the two views are not bound, so calls made before binding or after
     * teardown do nothing. Login state and VIP data come from AppDataModel, not from a network
     * answer. The version label is "v" followed by Utils.getVersion.
     */
    private void SetUserInfoView() {
        if (tvUserinfoNikename == null || ivUserinfoIcon == null) {
            return;
        }
        CPResourceUtils.getDevice();
        tvUserinfoNikename.setText(CPResourceUtils.getDevice());
        if (AppDataModel.isLogin()) {
            // "user_icon_url" holds the local image URI saved in onActivityResult. When it is empty,
            // the image already in the view stays.
            String headImg = SpUtils.getInstance().getString("user_icon_url");
            if (!TextUtils.isEmpty(headImg)) {
                ImageLoader.getInstance().loadCircleImage(this, ivUserinfoIcon, headImg, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            }
        } else {
            ivUserinfoIcon.setImageResource(R.mipmap.ic_launcher);
        }
        // When IsVipOutOffTime is false, the VIP time from AppDataModel is shown in parentheses
        // next to the opened label.
        if (AppDataModel.getInstance().IsVipOutOffTime()) {
            tvUserinfoVipstate.setText("VIP（未开通）");
            tvVipMsg.setVisibility(View.GONE);
        } else {
            tvUserinfoVipstate.setText("VIP（已开通）");
            tvVipMsg.setText("(" + AppDataModel.getInstance().getVip().getTime() + ")");
            tvVipMsg.setVisibility(View.VISIBLE);
        }


        tvEdition.setText("v" + Utils.getVersion(this));

    }


    /**
     * One ButterKnife handler covers every listed id and branches on the clicked view's id. Ids
     * not in the annotation never reach this method.
     */
    @OnClick({R.id.iv_userinfo_icon
            , R.id.lin_user
            , R.id.logout
            , R.id.rl_vip
            , R.id.rl_download_manager
            , R.id.rl_history
            , R.id.rl_help
            , R.id.rl_reback
            , R.id.rl_share
            , R.id.rl_checknew
            , R.id.rl_about
            , R.id.rl_qqkf
            , R.id.tv_userinfo_nikename
    })
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_userinfo_icon:
                // The last two arguments match the request codes handled below: 110 in
                // onRequestPermissionsResult and 111 in onActivityResult. Changing one side
                // without the other breaks avatar picking.
                if (AppDataModel.isLogin()) {
                    GTMatisseUtil.getPhoto(UserInfoActivity.this, 1, 110, 111);
                } else {
                    startActivity(new Intent(UserInfoActivity.this, CodeLoginActivity.class));
                }
                break;
            case R.id.lin_user:
                startActivity(new Intent(UserInfoActivity.this, CodeLoginActivity.class));
                break;
            // Clears the login info, the stored name and AppLoginUtils data straight away, with no
            // confirmation, and then redraws through refreshView.
            case R.id.logout:
                Utils.setLoginInfo("", "", "");
                SpUtils.getInstance().putString("user_name_set", "");
                AppLoginUtils.clearData();
                refreshView();
                break;
            case R.id.rl_vip:
                startActivity(VipPayActivity.class);
                break;
            case R.id.rl_download_manager:
                startActivity(ColectionAndDownloadActivity.class);
                break;
            case R.id.rl_history:
                // The history screen is the list activity opened with talens_model set to 10.
                Intent historyIntent = new Intent(UserInfoActivity.this, TalensListActivity.class);
                historyIntent.putExtra("talens_model", 10);
                startActivity(historyIntent);
                break;
            case R.id.rl_help:
                // The help page opens in WebActivity with a title and the URL taken from
                // AppDataModel.
                Intent intent = new Intent(UserInfoActivity.this, WebActivity.class);
                intent.putExtra("web_title", "使用帮助");
                intent.putExtra("web_url", AppDataModel.getInstance().getHelpUrl());
                startActivity(intent);
                break;
            case R.id.rl_reback:
                startActivity(FeedbackListActivity.class);
                break;
            case R.id.rl_share:
                // The share text is built from the app name resource, and the link comes from
                // AppDataModel's data share URL.
                GTShareUtils.shareText(UserInfoActivity.this, "我正在使用【" + getResources().getString(R.string.app_name) + "】软件收听故事，你也赶紧来试试吧！", AppDataModel.getInstance().getdata().getShare_url());
                break;
            case R.id.rl_checknew:
                checkNew();
                break;
            case R.id.rl_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.rl_qqkf:
                // Copies the contact value held by AppDataModel. The listener set in initView
                // copies the number read from DataSaveUtils instead.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(AppDataModel.getInstance().getContrct());
                ToastUtils.showShortToast("客服联系方式复制成功！");
                break;
            default:
                break;
        }

    }

    /**
     * Public with a View parameter, the signature an android:onClick layout handler needs. It
     * opens the privacy page with no type extra.
     */
    public void onPrivacyProtocol(View v) {//隐私政策
        startActivity(new Intent(this, PrivacyProtocolActivity.class));
    }

    /**
     * Opens the same activity as onPrivacyProtocol, but passes USER_AGREEMENT under
     * PRIVACY_PROTOCOL_TYPE so it shows the user agreement.
     */
    public void onUserAgreement(View v) {//用户协议
        Intent intent = new Intent(this, PrivacyProtocolActivity.class);
        intent.putExtra(PrivacyProtocolActivity.PRIVACY_PROTOCOL_TYPE, PrivacyProtocolActivity.USER_AGREEMENT);
        startActivity(intent);
    }

    private void checkNew() {

        // Returns before any request when there is no network, so the "checking" toast appears
        // only once a request is actually sent.
        if (!Utils.isNetworkAvailable(UserInfoActivity.this)) {
            ToastUtils.showShortToast("网络连接失败！");
            return;
        }
        HttpUtils.getInstance().postNews(new BaseCallback<GetNewBean>() {
            @Override
            public void onRequestBefore() {
                ToastUtils.showShortToast("正在检查更新");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("检查更新失败：" + e.toString());
            }

            @Override
            public void onSuccess(Response response, GetNewBean body) {
                // Three outcomes are possible: a successful answer with hasnew opens the download
                // dialog, a successful answer without it shows an up-to-date toast, and anything
                // else toasts the server message.
                if (body != null && body.isIssucc()) {
                    if (body.isHasnew()) {
                        showNewVersion(body);
                    } else {
                        ToastUtils.showShortToast("已是最新版本！");
                    }
                } else {
                    // A null body falls back to a fixed unknown-error text instead of reading
                    // getMsg.
                    ToastUtils.showShortToast("检查更新失败：" + (body != null ? body.getMsg() : "未知错误"));
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("检查更新失败：" + e.toString());
            }
        });

    }


    /***
     * 提示和处理更新
     * @param body
     */
    private void showNewVersion(GetNewBean body) {
        // The authority string passed to the dialog is the package name plus ".fileprovider". For
        // example, if the package name were com.example.app, it would be
        // com.example.app.fileprovider.
        new DownloadApkDialog(this, body,getPackageName() + ".fileprovider").show();
    }

    /**
     * 权限设置回调
     *
     * @param requestCode  请求码
     * @param permissions  权限名
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 110, the code passed to GTMatisseUtil.getPhoto, is handled.
        // PermissionUtils sorts the result into one of three callbacks.
        if (requestCode == 110) {
            PermissionUtils.onRequestMorePermissionsResult(this, Constants.PICTURE_PERMISSION, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    ToastUtils.showShortToast("授权成功");
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // A refusal that may still be asked again gets a two-button dialog. OK
                    // requests the same permissions with code 110, so the new answer comes back
                    // into this method.
                    com.tallaria.talens.widget.CenterDialog centerDialog = new com.tallaria.talens.widget.CenterDialog(UserInfoActivity.this, R.layout.dialog_tip_2_bt_layout, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
                    centerDialog.show();
                    centerDialog.setText(R.id.dialog_tv_text, getString(R.string.cammer_tip));
                    centerDialog.setOnCenterClickListener((dialog, view) -> {
                        if (view.getId() == R.id.dialog_bt_ok) {
                            PermissionUtils.requestMorePermissions(UserInfoActivity.this, Constants.PICTURE_PERMISSION, 110);
                        }
                        dialog.dismiss();
                    });
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    // A refusal marked do-not-ask can only be changed in system settings, so OK
                    // opens the app settings page. The outcome of that page is not reported back
                    // here.
                    com.tallaria.talens.widget.CenterDialog centerDialog = new com.tallaria.talens.widget.CenterDialog(UserInfoActivity.this, R.layout.dialog_tip_2_bt_layout, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
                    centerDialog.show();
                    centerDialog.setText(R.id.dialog_tv_text, getString(R.string.cammer_noper_tip));
                    centerDialog.setOnCenterClickListener((dialog, view) -> {
                        if (view.getId() == R.id.dialog_bt_ok) {
                            PermissionUtils.toAppSetting(UserInfoActivity.this);
                        }
                        dialog.dismiss();
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with result data and request code 111 is handled. A cancelled
        // picker leaves the avatar and the saved key unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 111) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                if (mSelected != null && mSelected.size() > 0) {
                    // Only the first selected URI is used. It is shown and saved to "user_icon_url"
                    // before the upload, so it appears at once and stays after onResume even if
                    // the upload fails.
                    Glide.with(this).load(mSelected.get(0)).into(ivUserinfoIcon);
                    SpUtils.getInstance().putString("user_icon_url", mSelected.get(0).toString());
                    postHeadToNet(mSelected.get(0));
                }
            }
        }
    }

    /**
     * The toast is shown before any work starts. Decoding the image and Base64-encoding it run on
     * the executor, so a large image does not block the calling thread.
     */
    private void postHeadToNet(Uri uri) {
        ToastUtils.showShortToast("头像上传中");
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        BaseCallback<ResultBean> callback = new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean body) {
                // On success the circle image is reloaded from the same URI with gggfd fallbacks.
                // On code "0x1002" the login is cleared and the code-login screen opens. Other
                // answers, failures and errors show nothing more.
                if (body != null && body.isIssucc()) {
                    ToastUtils.showShortToast("头像修改成功");
                    ImageLoader.getInstance().loadCircleImage(UserInfoActivity.this, ivUserinfoIcon, uri, R.mipmap.gggfd, R.mipmap.gggfd);
                } else if (body != null && body.getCode().equals("0x1002")) {
                    AppDataModel.setUnLogin();
                    ToastUtils.showShortToast("登录已失效，请重新登录");
                    startActivity(CodeLoginActivity.class);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        };
        // An IOException while reading the image only prints the stack trace; the request is not
        // sent and the user sees no message beyond the upload toast.
        executorService.execute(() -> {
            try {
                Bitmap bitmap = ImageUtils.getBitmapFormUri(UserInfoActivity.this, uri);
                String base64 = ImageUtils.Bitmap2StrByBase64(bitmap);
                TalenHttpUtils.PostSetHeadIMG(base64, callback);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * The logged-in branch draws from cached model data without a network call. The logged-out
     * branch sets the labels to "未登录", the counters to "0" and the avatar to gggfd. refreshView
     * runs in both cases and calls SetUserInfoView again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppDataModel.isLogin()) {
            SetUserInfoView();
            setPlayLogView(AppDataModel.getInstance().getPlayLogBean());
        } else {
            tvExitLogin.setVisibility(View.GONE);
            tvUserinfoVipstate.setText("未登录");
            tvUserinfoNikename.setText("未登录");
            tvUserinfoDuguo.setText("0");
            tvUserinfoLianxu1.setText("0");
            tvUserinfoLeiji.setText("0");
            ivUserinfoIcon.setImageResource(R.mipmap.gggfd);
            tvVipMsg.setVisibility(View.GONE);
        }
        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets an upload that is already queued finish but accepts no new tasks. Creation
        // is lazy, so the null check covers pages where no avatar was picked.
        if (executorService != null) executorService.shutdown();
    }

    /**
     * Login here is judged from Utils.getUserId, while onResume uses AppDataModel.isLogin. The two
     * checks can disagree, and each one drives different views.
     */
    public void refreshView() {
        SetUserInfoView();
        if (!"".equals(Utils.getUserId())) {
            String nikeName = AppLoginUtils.getNikeName();
            // The display name prefers the AppLoginUtils nickname and falls back to the stored
            // "user_name_set" value.
            if (!TextUtils.isEmpty(nikeName)) {
                tvUsername.setText(nikeName);
            } else tvUsername.setText(SpUtils.getInstance().getString("user_name_set"));
            linUser.setClickable(false);
            imgUsername.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
            mSignOutV.setVisibility(View.VISIBLE);

        } else {
            tvUsername.setText("账号登录");
            linUser.setClickable(true);
            imgUsername.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
            mSignOutV.setVisibility(View.GONE);
        }
        // These two visibilities are set the same way in both branches, so the top block stays
        // hidden after every refresh.
        linTop.setVisibility(View.GONE);
        linUser.setVisibility(View.VISIBLE);

        //设置登录切换信息
        mLoginTv.setText("登录");
        if (!TextUtils.isEmpty(Utils.getUserId())) {
            mLoginOutTv.setVisibility(View.VISIBLE);
            // Each refresh sets a new listener, which replaces the previous one, so repeated
            // refreshes do not stack handlers.
            mLoginOutTv.setOnClickListener(view -> {
                showQuitDialog(1);
            });

            String nikeName = AppLoginUtils.getNikeName();
            if (!TextUtils.isEmpty(nikeName)) {
                // For example, with nickname "Tom" the label reads "已登录(Tom)". With no nickname it
                // uses the stored name, which defaults to empty, giving "已登录()".
                mLoginTv.setText("已登录("+nikeName+")");
            } else mLoginTv.setText("已登录(" + SpUtils.getInstance().getString("user_name_set", "") + ")");
            mSignOutV.setVisibility(View.VISIBLE);
            mSignOutV.setOnClickListener(view -> {
                logout1();
            });
        } else {
            mLoginOutTv.setVisibility(View.INVISIBLE);
            mSignOutV.setVisibility(View.GONE);
        }
    }

    public void showQuitDialog(int t) { //是否确认退出登录
        // Any t other than 1 selects the alternative layout. The dialog is kept in the field so it
        // stays referenced after the method returns, and it is made non-cancelable after show so
        // it cannot be dismissed by tapping outside it.
        int centerVws[] = {R.id.disagree, R.id.agree};
        int layout;
        if (t == 1) layout = R.layout.dialog_login_out_layout;
        else layout = R.layout.dialog_login_out_layout3;
        dialog = new CenterDialog(this, layout, centerVws, false);
        dialog.setOnCenterClickListener((centDialog, view) -> {
            switch (view.getId()) {
                case R.id.agree:
                    // Agreeing clears the login info, the stored name, the "wxName" key and
                    // AppLoginUtils data, then redraws and closes the dialog.
                    Utils.setLoginInfo("", "", "");
                    SpUtils.getInstance().putString("user_name_set", "");
                    SpUtils.getInstance().putString("wxName", "");
                    AppLoginUtils.clearData();
                    refreshView();
                    centDialog.dismiss();
                    break;
                case R.id.disagree:
                    centDialog.dismiss();
                    break;
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    //注销账号
    private void logout1() {
        // First step of account deletion. "Next" runs wxLogout before closing this dialog, and the
        // dialog it opens stands on its own. The isFinishing checks avoid showing or dismissing a
        // dialog while the activity is going away.
        int centerVws[] = {R.id.tv_cancel, R.id.tv_next};
        CenterDialog dialog = new CenterDialog(this, R.layout.logout_1, centerVws, false);
        dialog.setOnCenterClickListener((centDialog, view) -> {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    if (!isFinishing()) dialog.dismiss();
                    break;
                case R.id.tv_next:
                    wxLogout();
                    if (!isFinishing()) dialog.dismiss();
                    break;
            }
        });
        if (!isFinishing()) dialog.show();
    }

    private void wxLogout() { //判断微信登录
        // A non-empty open id from AppLoginUtils selects the WeChat deletion path; anything else
        // goes to the phone-code path.
        boolean isWXLogin = !TextUtils.isEmpty(AppLoginUtils.getOpenId());
        if (isWXLogin) {
            wxLogout2();
        } else {
            logout2();
        }
    }

    /**
     * Confirmation dialog for WeChat accounts. "Next" sends the stored open id, and the loading
     * text appears in onRequestBefore. Every failure, error or unsuccessful answer in the chain
     * hides the loading view.
     */
    private void wxLogout2() { //微信登录注销
        int centerVws[] = {R.id.tv_next, R.id.tv_cancel};
        CenterDialog dialog = new CenterDialog(this, R.layout.logout_3, centerVws, false);
        dialog.setOnCenterClickListener((dialog1, view) -> {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    if (!isFinishing()) dialog.dismiss();
                    break;

                case R.id.tv_next:
                    // The open id is read when "Next" is tapped, not when the dialog is built, so
                    // it reflects the login data at that moment.
                    String openId = AppLoginUtils.getOpenId();
                    HttpHelper.wxLoginOut(openId, new BaseCallback<ResultBean>() {
                        @Override
                        public void onRequestBefore() {
                            showLoadingText("注销账号中...");
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(Response response, ResultBean body) {
                            // Local login data is cleared and the page redrawn as soon as the
                            // server confirms, before the follow-up calls run. After that,
                            // postRegister runs, then postUpdate. Loading hides when the update
                            // succeeds, or at a failed answer, whose message is shown.
                            if (body != null && body.isIssucc()) {
                                SpUtils.getInstance().putString("user_name_set", "");
                                Utils.setLoginInfo("", "", "");
                                SpUtils.getInstance().putString("wxName", "");
                                AppLoginUtils.clearData();
                                refreshView();
                                HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                                    @Override
                                    public void onRequestBefore() {
                                    }

                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(Response response, ResultBean body2) {
                                        if (body2 != null && body2.isIssucc()) {
                                            HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
                                                @Override
                                                public void onRequestBefore() {

                                                }

                                                @Override
                                                public void onFailure(Request request, Exception e) {
                                                    hideLoading();
                                                }

                                                @Override
                                                public void onSuccess(Response response, UpdateBean updateBean) {
                                                    if (updateBean != null && updateBean.getIssucc()) {
                                                        SpUtils.getInstance().putString("user_name_set", "");
                                                        SpUtils.getInstance().putString("wxName", "");

                                                        // The dialog closes only when postUpdate succeeds.
                                                        // On any earlier failure it stays open with the
                                                        // loading view hidden, so "Next" can be tapped
                                                        // again.
                                                        if (!isFinishing()) dialog.dismiss();
                                                        hideLoading();
                                                    } else {
                                                        hideLoading();
                                                        if (updateBean != null && !TextUtils.isEmpty(updateBean.getMsg()))
                                                            ToastUtils.showShortToast(updateBean.getMsg());
                                                    }
                                                }

                                                @Override
                                                public void onError(Response response, int errorCode, Exception e) {
                                                    hideLoading();
                                                }
                                            });
                                        } else {
                                            hideLoading();
                                            if (body2 != null && !TextUtils.isEmpty(body2.getMsg()))
                                                ToastUtils.showShortToast(body2.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Response response, int errorCode, Exception e) {
                                        hideLoading();
                                    }
                                });
                            } else {
                                hideLoading();
                                if (body != null && !TextUtils.isEmpty(body.getMsg()))
                                    ToastUtils.showShortToast(body.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            hideLoading();
                        }
                    });
                    break;
            }
        });
        if (!isFinishing()) dialog.show();
    }

    /**
     * A single countdown for the activity, replaced on each code request in logout2.
     */
    private TimeCount mTimeCount;
    /**
     * Holds the code value from a successful getVarCode answer and is passed to logout3. It is
     * null until a code request succeeds.
     */
    String mKey;
    /**
     * Holds the dialog built by showQuitDialog. The deletion dialogs use their own locals instead.
     */
    private CenterDialog dialog;

    private void logout2() { //账号注销
        int centerVws[] = {R.id.tv_next, R.id.tv_cancel, R.id.et_tel, R.id.et_code, R.id.tv_code};
        // The dialog reads phone and code from its two text fields. The send-code button and
        // "Next" each check their inputs before doing anything.
        LogoutDialog dialog = new LogoutDialog(this, R.layout.logout_2, centerVws, true);
        dialog.setOnCenterClickListener((centDialog, view) -> {
            switch (view.getId()) {
                case R.id.tv_code:
                    String phone = dialog.getEditText(R.id.et_tel);
                    String phone2 = SpUtils.getInstance().getString("user_name_set", "");
                    if (Utils.isEmpty(phone)) {
                        ToastUtils.showShortToast("请输入手机号");
                        return;
                    }
                    // The typed phone must contain the stored login name as a substring. For
                    // example, a stored "12345" is accepted for a typed "0012345".
                    if (!phone.contains(phone2)) {
                        ToastUtils.showShortToast("请输入本机已登录的手机号");
                        return;
                    }
                    // Each request cancels a running countdown and starts a new one on this
                    // dialog. It runs 59000 ms in 1000 ms steps.
                    if (mTimeCount != null) mTimeCount.cancel();
                    // The countdown starts before the server answers, so the button keeps counting
                    // even if sending fails. Only a successful answer disables it, and onFinish
                    // enables it again.
                    mTimeCount = new UserInfoActivity.TimeCount(dialog, 59000, 1000);
                    mTimeCount.start();
                    HttpUtils.getInstance().getVarCode(phone, "STP_143624", "", new BaseCallback<ResultBean>() {
                        @Override
                        public void onRequestBefore() {
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                        }

                        @Override
                        public void onSuccess(Response response, ResultBean body) {
                            if (body != null && body.isIssucc()) {
                                dialog.setEnabled(R.id.tv_code, false);
                                // The returned code is kept for the final deletion request.
                                mKey = body.getCode();
                                ToastUtils.showShortToast("验证码发送成功");
                            } else {
                                if (body != null && !TextUtils.isEmpty(body.getMsg())) {
                                    ToastUtils.showShortToast(body.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                        }
                    });
                    break;
                case R.id.tv_cancel:
                    if (!isFinishing()) dialog.dismiss();
                    break;
                case R.id.tv_next:
                    String phone1 = dialog.getEditText(R.id.et_tel);
                    String code1 = dialog.getEditText(R.id.et_code);
                    String phone12 = SpUtils.getInstance().getString("user_name_set", "");
                    if (Utils.isEmpty(phone1)) {
                        ToastUtils.showShortToast("请输入手机号");
                        return;
                    }
                    if (!phone1.contains(phone12)) {
                        ToastUtils.showShortToast("请输入本机已登录的手机号");
                        return;
                    }
                    if (Utils.isEmpty(code1)) {
                        ToastUtils.showShortToast("请输入验证码");
                        return;
                    }
                    // logout3 receives the stored login name rather than the typed phone, together
                    // with the typed code and mKey. This dialog closes right away, before the
                    // confirmation is answered.
                    logout3(phone12, code1, mKey);
                    if (!isFinishing()) dialog.dismiss();
                    break;
            }
        });
        if (!isFinishing()) dialog.show();
    }

    /**
     * Final confirmation for phone accounts. It runs the same chain as wxLogout2, but the first
     * call sends the phone, code and key. Only a successful postUpdate closes the dialog, and
     * every other ending hides the loading view.
     */
    private void logout3(String phone, String code, String key) {
        int centerVws[] = {R.id.tv_next, R.id.tv_cancel};
        CenterDialog dialog = new CenterDialog(this, R.layout.logout_3, centerVws, false);
        dialog.setOnCenterClickListener((dialog1, view) -> {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    if (!isFinishing()) dialog.dismiss();
                    break;
                case R.id.tv_next:
                    HttpHelper.loginOut(phone, code, key, new BaseCallback<ResultBean>() {
                        @Override
                        public void onRequestBefore() {
                            showLoadingText("注销账号中...");
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(Response response, ResultBean body) {
                            if (body != null && body.isIssucc()) {
                                // Local login data is cleared and the page redrawn as soon as the
                                // deletion succeeds, before postRegister and postUpdate run, so
                                // the page looks logged out even if those later calls fail.
                                SpUtils.getInstance().putString("user_name_set", "");
                                Utils.setLoginInfo("", "", "");
                                SpUtils.getInstance().putString("wxName", "");
                                AppLoginUtils.clearData();
                                refreshView();
                                HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                                    @Override
                                    public void onRequestBefore() {
                                    }

                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(Response response, ResultBean body) {
                                        if (body != null && body.isIssucc()) {
                                            HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
                                                @Override
                                                public void onRequestBefore() {

                                                }

                                                @Override
                                                public void onFailure(Request request, Exception e) {
                                                    hideLoading();
                                                }

                                                @Override
                                                public void onSuccess(Response response, UpdateBean updateBean) {
                                                    if (updateBean != null && updateBean.getIssucc()) {
                                                        SpUtils.getInstance().putString("user_name_set", "");
                                                        SpUtils.getInstance().putString("wxName", "");

                                                        if (!isFinishing()) dialog.dismiss();
                                                        hideLoading();
                                                    } else {
                                                        hideLoading();
                                                        if (updateBean != null && !TextUtils.isEmpty(updateBean.getMsg()))
                                                            ToastUtils.showShortToast(updateBean.getMsg());
                                                    }
                                                }

                                                @Override
                                                public void onError(Response response, int errorCode, Exception e) {
                                                    hideLoading();
                                                }
                                            });
                                        } else {
                                            hideLoading();
                                            if (body != null && !TextUtils.isEmpty(body.getMsg()))
                                                ToastUtils.showShortToast(body.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Response response, int errorCode, Exception e) {
                                        hideLoading();
                                    }
                                });
                            } else {
                                hideLoading();
                                if (body != null && !TextUtils.isEmpty(body.getMsg()))
                                    ToastUtils.showShortToast(body.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            hideLoading();
                        }
                    });

                    break;
            }
        });
        if (!isFinishing()) dialog.show();
    }

    /**
     * Inner class bound to one LogoutDialog. The constructor takes the total time and the step
     * length in milliseconds, here 59000 and 1000 from logout2.
     */
    class TimeCount extends CountDownTimer {
        private LogoutDialog logoutDialog;

        public TimeCount(LogoutDialog dialog, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            logoutDialog = dialog;
        }

        @Override
        public void onFinish() {
            // Restores the button label and enables the button again, whether or not the code
            // request succeeded.
            logoutDialog.setText(R.id.tv_code, "获取验证码");
            logoutDialog.setEnabled(R.id.tv_code, true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder. For example, 58999 ms left shows "58s", so the
            // first tick usually reads 58 or 59.
            logoutDialog.setText(R.id.tv_code, millisUntilFinished / 1000 + "s");
        }
    }

}
