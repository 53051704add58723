/*
 * Runs the account page: login state, VIP state, play-log counters, a grid of recent listening
 * history and a menu of account and app actions. initView sets the share row and the copyable
 * contact row, and initData builds the history grid and sends its first play-log request. onResume
 * and refreshView redraw the login and VIP text each time the page returns. Clicks go through
 * Onclick to activities, the update check, sharing or the cancellation flow. Cancellation chains
 * dialogs and callbacks: logout1 confirms, onLogout picks the WeChat or phone-code path, and
 * success clears local login data, then calls postRegister and postUpdate, all sharing one
 * progressDialog field.
 */
package com.tallaria.talens.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.PlayLogDataBean;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.Constants;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;
import com.tallaria.talens.feedback.HttpHelper;
import com.tallaria.talens.feedback.LogoutDialog;
import com.tallaria.talens.feedback.activity.FeedbackListActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.suggest.utils.ImageUtils;
import com.tallaria.talens.ui.activity.AboutActivity;
import com.tallaria.talens.ui.activity.CodeLoginActivity;
import com.tallaria.talens.ui.activity.ColectionAndDownloadActivity;
import com.tallaria.talens.ui.activity.MainActivity;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.activity.VipPayActivity;
import com.tallaria.talens.ui.activity.WebActivity;
import com.tallaria.talens.ui.adapter.TalensAdapter;
import com.tallaria.talens.utils.AppLoginUtils;
import com.tallaria.talens.utils.DownloadApkDialog;
import com.tallaria.talens.utils.ImageLoader;
import com.tallaria.talens.widget.OnDialogClickListener;
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class UserInfoFragment extends CommonLazyFragment {



    @BindView(R.id.iv_userinfo_icon)
    ImageView ivUserinfoIcon;
    @BindView(R.id.tv_userinfo_nikename)
    TextView tvUserinfoNikename;
    @BindView(R.id.tv_userinfo_vipstate)
    TextView tvUserinfoVipstate;
    /**
     * Exit-login entry; onResume hides it when logged out, and refreshView shows or hides it by
     * whether a user id is stored.
     */
    @BindView(R.id.tv_exitlogin)
    TextView exitlogin;
    @BindView(R.id.tv_vipmsg)
    TextView tvVipMsg;
    /**
     * The three counters below show playNum, cct and days from the play-log bean, or "0" each
     * while logged out.
     */
    @BindView(R.id.tv_userinfo_duguo)
    TextView tvUserinfoDuguo;
    @BindView(R.id.tv_userinfo_lianxu1)
    TextView tvUserinfoLianxu1;
    @BindView(R.id.tv_userinfo_leiji)
    TextView tvUserinfoLeiji;
    /**
     * Container that must hold tv_title, rv and tv_more; intMainModel looks these up inside it to
     * build the history grid.
     */
    @BindView(R.id.my_lsjl)
    LinearLayout lsjl;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_reback)
    RelativeLayout rlReback;
    @BindView(R.id.rl_checknew)
    RelativeLayout rlCheckNew;
    @BindView(R.id.rl_download_manager)
    RelativeLayout rlDownloadManager;
    /**
     * Shows the contact number; the copy click goes on mKFQQCTL, not on this text view.
     */
    @BindView(R.id.kfqq_tv)
    TextView mKFQQTV;
    @BindView(R.id.rl_share)
    RelativeLayout mRlShare;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    @BindView(R.id.kf_qq_rlv)
    View mKFQQCTL;
    /**
     * The sign-out row and the bottom divider below are shown only while a user id is stored.
     */
    @BindView(R.id.ll_signout)
    View mSignOutV;
    @BindView(R.id.bottom_v_2)
    View mBottomV2;
    /**
     * Login status line; refreshView always resets it to "未登录" first, then overwrites it when
     * logged in.
     */
    @BindView(R.id.login_tv)
    TextView mLoginTv;


    /**
     * Quit-confirm dialog, kept in a field so the click lambda can dismiss it; each showQuitDialog
     * call replaces the previous one.
     */
    private CenterDialog dialog;


    private boolean isFistLoad = true;


    /**
     * Takes no arguments bundle; all state the page shows is read from singletons and stored
     * preferences at runtime.
     */
    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    /**
     * The share row is visible only when the switch checked below is on and the stored share URL
     * is neither null nor empty; otherwise it is GONE.
     */
    @Override
    protected void initView() {
        // This reads the share URL from saved update data, while the share click reads it from
        // AppDataModel.getdata(); the two sources are separate.
        String shareUrl = DataSaveUtils.getInstance().getUpdate().getShare_url();
        boolean isOpen = AppDataModel.getInstance().isOpenBySwt("S1900329");
        if (isOpen && shareUrl != null && !"".equals(shareUrl)) {
            mRlShare.setVisibility(View.VISIBLE);
        } else {
            mRlShare.setVisibility(View.GONE);
        }

        String contractNum = DataSaveUtils.getInstance().getContractNum();
        // With no contract number the row keeps its layout text and gets no click listener, so
        // tapping it does nothing.
        if (!TextUtils.isEmpty(contractNum)) {
            mKFQQTV.setText(contractNum);
            // The lambda captures contractNum as it is now; a later change to the stored number is
            // not picked up until initView runs again.
            mKFQQCTL.setOnClickListener(view -> {
                ClipboardManager cbm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText(contractNum);
                ToastUtils.showShortToast("复制客服联系方式成功");
            });
        }

    }

    /**
     * Builds the history grid with 4 columns and asks for 4 items, so one full row is filled when
     * the server returns 4.
     */
    @Override
    protected void initData() {
        intMainModel(10, lsjl, "收听历史", 4, 4);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * A null bean leaves the counters as they were; only the logged-out branch of onResume writes
     * zeros.
     */
    private void setPlayLogView(PlayLogDataBean bean) {
        if (bean != null) {
            tvUserinfoDuguo.setText(String.valueOf(bean.getPlayNum()));
            tvUserinfoLianxu1.setText(String.valueOf(bean.getCct()));
            tvUserinfoLeiji.setText(String.valueOf(bean.getDays()));
        }
    }

    /**
     * Clears the nickname, then chooses the VIP text by expiry: when not expired it shows
     * "VIP(已开通)" and a second line with the VIP time in brackets; when expired it shows "VIP(未开通)"
     * and hides that line.
     */
    private void SetUserInfoView() {
        tvUserinfoNikename.setText("");
        boolean vipOutOffTime = AppDataModel.getInstance().IsVipOutOffTime();
        if (vipOutOffTime) {
            tvUserinfoVipstate.setText(("VIP(未开通)"));
            tvVipMsg.setVisibility(View.GONE);
        } else {
            tvUserinfoVipstate.setText(("VIP(已开通)"));
            tvVipMsg.setText(("(" + AppDataModel.getInstance().getVip().getTime() + ")"));
            tvVipMsg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One handler for every listed view id; an id missing from the annotation never reaches the
     * switch. The avatar and the header both open login when logged out, but the avatar tests
     * AppDataModel.isLogin() while the header tests for an empty user id.
     */
    @OnClick({R.id.rl_vip, R.id.rl_download_manager, R.id.rl_help, R.id.tv_userinfo_nikename, R.id.iv_userinfo_icon,
            R.id.rl_reback, R.id.rl_about, R.id.rl_share, R.id.tv_exitlogin, R.id.rl_head, R.id.rl_checknew,
            R.id.ll_signout})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.ll_signout:
                logout1();
                break;
            case R.id.rl_share:
                // The share text names the app from the string resource and is sent together with
                // the share URL as a plain-text share.
                GTShareUtils.shareText(getContext(), "我正在使用【" + getResources().getString(R.string.app_name) + "】" +
                        "软件收听故事，你也赶紧来试试吧！", AppDataModel.getInstance().getdata().getShare_url());
                break;
            case R.id.tv_exitlogin:
                // Index 1 selects the first quit layout; see showQuitDialog.
                showQuitDialog(1);
                break;
            case R.id.iv_userinfo_icon:
                if (!AppDataModel.isLogin()) {
                    startActivity(CodeLoginActivity.class);
                }
                break;
            case R.id.rl_vip:
                startActivity(VipPayActivity.class);
                break;
            case R.id.rl_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.rl_download_manager:
                startActivity(ColectionAndDownloadActivity.class);
                break;
            case R.id.rl_checknew:
                checkNew();
                break;
            case R.id.rl_reback:
                startActivity(FeedbackListActivity.class);
                break;
            case R.id.rl_help:
                // The help page opens in WebActivity, passing the title and the help URL as
                // "web_title" and "web_url" extras.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("web_title", "使用帮助");
                intent.putExtra("web_url", AppDataModel.getInstance().getHelpUrl());
                startActivity(intent);
                break;
            case R.id.rl_head:
                if (TextUtils.isEmpty(Utils.getUserId())) {
                    startActivity(new Intent(getContext(), CodeLoginActivity.class));
                }
                break;
        }
    }

    /**
     * Index 1 uses dialog_login_out_layout and any other value uses dialog_login_out_layout2; both
     * must contain the agree and disagree ids. Confirming wipes stored login info, the saved user
     * name and AppLoginUtils data, then redraws the page.
     */
    public void showQuitDialog(int index) {
        int[] onCenterClickIds = new int[]{R.id.disagree, R.id.agree};
        int layoutId;
        if (index == 1) {
            layoutId = R.layout.dialog_login_out_layout;
        } else {
            layoutId = R.layout.dialog_login_out_layout2;
        }
        dialog = new CenterDialog(getContext(), layoutId, onCenterClickIds, false);
        dialog.setOnCenterClickListener((baseDialog, view) -> {
            switch (view.getId()) {
                case R.id.agree:
                    // Local data must be cleared before refreshView, because refreshView decides
                    // logged-in or logged-out from Utils.getUserId().
                    Utils.setLoginInfo("", "", "");
                    SpUtils.getInstance().putString("user_name_set", "");
                    AppLoginUtils.clearData();
                    refreshView();
                    dialog.dismiss();
                    break;
                case R.id.disagree:
                    dialog.dismiss();
                    break;
            }
        });

        dialog.show();
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
    }


    /**
     * Without network it shows a toast and sends no request. Every callback returns early when the
     * fragment is detached, so no toast or dialog is raised for a page that is gone.
     */
    private void checkNew() {
        boolean networkAvailable = Utils.isNetworkAvailable(getActivity());
        if (!networkAvailable) {
            ToastUtils.showShortToast("网络连接失败！");
            return;
        }
        HttpUtils.getInstance().postNews(new BaseCallback<GetNewBean>() {
            @Override
            public void onRequestBefore() {
                if (isDetached()) return;
                ToastUtils.showShortToast("正在检查更新");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (isDetached()) return;
                ToastUtils.showShortToast("检查更新失败：" + e.toString());
            }

            @Override
            public void onSuccess(Response response, GetNewBean getNewBean) {
                if (isDetached()) return;
                // Three outcomes: a successful reply with a new version opens the download dialog,
                // a successful reply without one shows "已是最新版本！", and anything else shows the
                // server message, or "未知错误" when the bean is null.
                if (getNewBean != null && getNewBean.isIssucc()) {
                    if (getNewBean.isHasnew()) {
                        showNewVersion(getNewBean);
                    } else {
                        ToastUtils.showShortToast("已是最新版本！");
                    }
                } else {
                    ToastUtils.showShortToast("检查更新失败：" + (getNewBean != null ? getNewBean.getMsg() : "未知错误"));
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (isDetached()) return;
                ToastUtils.showShortToast("检查更新失败：" + e.toString());
            }
        });
    }

    /**
     * Returns silently when the fragment has no context. The dialog receives the package name with
     * ".fileprovider" appended as its third argument.
     */
    private void showNewVersion(GetNewBean getNewBean) {
        if (getContext() == null)
            return;
        DownloadApkDialog dialog = new DownloadApkDialog(getContext(), getNewBean, getContext().getPackageName() + ".fileprovider");
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    /**
     * Key taken from the code field of a successful verification-code reply in logout2 and passed
     * to logout3; it stays null until such a reply arrives and is overwritten by each new one.
     */
    String mKey;

    /**
     * Only request code 110 is handled. A grant shows a toast; a plain denial opens a dialog whose
     * OK asks again with code 111; a denial with "don't ask again" opens a dialog whose OK goes to
     * the app settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 110) {
            PermissionUtils.onRequestMorePermissionsResult(getActivity(), Constants.PICTURE_PERMISSION, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    ToastUtils.showShortToast("授权成功");
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // This is the app's own widget CenterDialog, written fully qualified because
                    // the imported CenterDialog is the SDK class; the two take different
                    // constructor arguments.
                    com.tallaria.talens.widget.CenterDialog dialog = new com.tallaria.talens.widget.CenterDialog(getActivity(), R.layout.dialog_tip_2_bt_layout, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
                    dialog.show();
                    dialog.setText(R.id.dialog_tv_text, getString(R.string.cammer_tip));
                    dialog.setOnCenterClickListener((baseDialog, view) -> {
                        if (view.getId() == R.id.dialog_bt_ok) {
                            PermissionUtils.requestMorePermissions(getActivity(), Constants.PICTURE_PERMISSION, 111);
                        }
                        // Both buttons close the dialog; only OK triggers another step.
                        baseDialog.dismiss();
                    });
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    com.tallaria.talens.widget.CenterDialog dialog = new com.tallaria.talens.widget.CenterDialog(getActivity(), R.layout.dialog_tip_2_bt_layout, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
                    dialog.show();
                    dialog.setText(R.id.dialog_tv_text, getString(R.string.cammer_noper_tip));
                    dialog.setOnCenterClickListener((baseDialog, view) -> {
                        if (view.getId() == R.id.dialog_bt_ok) {
                            PermissionUtils.toAppSetting(getActivity());
                        }
                        baseDialog.dismiss();
                    });
                }
            });
        }
    }

    /**
     * Non-OK results and null data are dropped before the switch. Only code 111 is handled, where
     * Matisse returns the picked images; only the first one is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 111:
                List<Uri> selectPictures = Matisse.obtainResult(data);
                if (selectPictures == null || selectPictures.size() <= 0) {
                    return;
                }
                // The picked URI is stored and shown before the upload starts, so the local avatar
                // changes whether or not the upload succeeds.
                SpUtils.getInstance().putString("user_icon_url", selectPictures.get(0).toString());
                ImageLoader.getInstance().loadCircleImage(getActivity(), ivUserinfoIcon, selectPictures.get(0).toString(), R.mipmap.gggfd, R.mipmap.gggfd);
                postHeadToNet(selectPictures.get(0));
                break;
        }
    }

    /**
     * Created lazily on the first upload, with a single thread, so uploads run one after another
     * in order; onDestroy shuts it down.
     */
    private ExecutorService executorService;

    /**
     * Decoding the bitmap and Base64 encoding run on the executor thread, off the main thread.
     * Only success and the "0x1002" code give feedback: success shows a toast, and "0x1002" marks
     * the user logged out, shows "登录已失效，请重新登录" and opens the login screen. Other failures and
     * errors are silent.
     */
    private void postHeadToNet(Uri uri) {
        ToastUtils.showShortToast("头像上传中");
        if (executorService == null)
            executorService = Executors.newSingleThreadExecutor();
        BaseCallback callback = new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (isDetached()) return;
                if (resultBean != null && resultBean.isIssucc()) {
                    ToastUtils.showShortToast("头像修改成功");
                } else {
                    if (resultBean != null && resultBean.getCode().equals("0x1002")) {
                        AppDataModel.setUnLogin();
                        ToastUtils.showShortToast("登录已失效，请重新登录");
                        startActivity(CodeLoginActivity.class);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        };
        executorService.execute(() -> {
            String img64 = "";
            // If reading or decoding the image throws IOException, the trace is printed and no
            // request is sent, because PostSetHeadIMG comes after the conversion inside the try.
            try {
                img64 = ImageUtils.Bitmap2StrByBase64(ImageUtils.getBitmapFormUri(getActivity(), uri));
                TalenHttpUtils.PostSetHeadIMG(img64, callback);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Runs on every return to the page. When logged in only the counters are set from the cached
     * play-log bean; when logged out the counters are zeroed and the exit entry and VIP time are
     * hidden. refreshView then runs in both cases.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppDataModel.isLogin()) {
            setPlayLogView(AppDataModel.getInstance().getPlayLogBean());
        } else {
            exitlogin.setVisibility(View.GONE);
            tvUserinfoNikename.setText("");
            tvUserinfoDuguo.setText("0");
            tvUserinfoLianxu1.setText("0");
            tvUserinfoLeiji.setText("0");
            tvVipMsg.setVisibility(View.GONE);
        }
        refreshView();

    }

    /**
     * shutdown stops new tasks from being accepted but lets an upload already queued run to
     * completion.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null) executorService.shutdown();
    }

    /**
     * Shared by both cancellation chains. onRequestBefore dismisses any leftover dialog before
     * making a new one, and every end of a chain dismisses it and sets it to null, so at most one
     * is referenced.
     */
    ProgressDialog progressDialog;

    /**
     * One countdown for the code button; a new code request cancels the running countdown before
     * starting another.
     */
    private TimeCount mTimeCount;
    /**
     * Set from MainActivity on each grid item click and read by palyTalen.
     */
    private MediaPlayerHelper mediaPlayerHelper;

    /**
     * The adapter is built on talensInfos itself, so the callbacks change that list in place and
     * call notifyDataSetChanged; intMainModel assigns both fields together so they stay paired.
     */
    TalensAdapter adapter = null;
    List<TalensInfo> talensInfos = null;

    /**
     * Sets the section title, installs a grid with spanCount columns and auto-measure off, and
     * creates an empty list and adapter. It then requests page 1 with count items, wires "more" to
     * TalensListActivity, and plays a tapped item. The "more" intent always carries talens_model
     * 10.
     */
    private void intMainModel(int talens_model, LinearLayout layout, String title, int spanCount, int count) {
        ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
        RecyclerView rv = layout.findViewById(R.id.rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setAutoMeasureEnabled(false);
        rv.setLayoutManager(gridLayoutManager);

        BaseCallback callback = new BaseCallback<ItemsResultBean<TalensInfo>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<TalensInfo> rb) {
                if (isDetached()) return;
                // The list is replaced only when adapter and list exist and the reply reports
                // success; a failed reply or error leaves the grid as it was.
                if (adapter != null && talensInfos != null) {
                    if (rb != null && rb.isIssucc()) {
                        if (adapter != null) {
                            talensInfos.clear();
                            talensInfos.addAll(rb.getItems());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        };
        // One intent is built here and reused for every tap on "more".
        Intent intent = new Intent(getContext(), TalensListActivity.class);
        talensInfos = new ArrayList<>();
        // Adapter and list are created before the request below is sent, so a reply always finds
        // them in place.
        adapter = new TalensAdapter(R.layout.item_history_gride_layout, talensInfos);
        adapter.setEnDiskCacheStrategy(true);
        intent.putExtra("talens_model", 10);
        // Page 1 with count items; from initData that is 4 items, matching the 4 columns.
        TalenHttpUtils.PostGetPlayLog(1, count, callback);
        layout.findViewById(R.id.tv_more).setOnClickListener(v -> startActivity(intent));
        rv.setAdapter(adapter);
        // The lambda's own adapter parameter shadows the field, so this.adapter is used to reach
        // the field and its data.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (this.adapter != null) {
                // The cast requires MainActivity as host; any other host throws ClassCastException
                // at this point.
                mediaPlayerHelper = ((MainActivity) getActivity()).getMediaPlayerHelper();
                if (mediaPlayerHelper != null) {
                    // The whole grid list becomes the play data before the tapped item starts, so
                    // position indexes the same list that was handed over.
                    mediaPlayerHelper.setPlayeData(this.adapter.getData());
                    palyTalen(this.adapter.getData().get(position));
                }
            }
        });


    }

    /**
     * Sets play mode 1 when a helper was found, then starts the item through the static
     * PlayTalens, which runs even when the helper is null.
     */
    private void palyTalen(TalensInfo item) {
        if (mediaPlayerHelper != null)
            mediaPlayerHelper.setCurentPlayMode(1);
        MediaPlayerHelper.PlayTalens(getContext(), item);
    }


    /**
     * OK runs listener.OnDialogOK() and then dismisses; cancel dismisses first and then runs
     * OnDialogExit(). The listener must be non-null, and the texts are set after show().
     */
    public void ShowTipDialog(String tip, String msg, String okstr, OnDialogClickListener listener) {

        com.tallaria.talens.widget.CenterDialog dialog = new com.tallaria.talens.widget.CenterDialog(getActivity(), R.layout.dialog_tip_2_bt_layout, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
        dialog.setOnCenterClickListener((baseDialog, view) -> {
            if (view.getId() == R.id.dialog_bt_ok) {
                listener.OnDialogOK();
                dialog.dismiss();
            }
            if (view.getId() == R.id.dialog_bt_dis) {
                dialog.dismiss();
                listener.OnDialogExit();
            }
        });
        dialog.show();
        dialog.setText(R.id.dialog_tv_title, tip);
        dialog.setText(R.id.dialog_tv_text, msg);
        dialog.setText(R.id.dialog_bt_ok, okstr);
    }

    /**
     * Reloads the grid only when the page becomes visible, MainActivity.refresh is set and the
     * adapter already exists; it always asks for page 1 with 4 items.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && MainActivity.refresh && adapter != null) {
            BaseCallback callback = new BaseCallback<ItemsResultBean<TalensInfo>>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {

                }

                @Override
                public void onSuccess(Response response, ItemsResultBean<TalensInfo> rb) {
                    if (isDetached()) return;
                    if (adapter != null) {
                        if (rb != null && rb.isIssucc()) {
                            // The flag is checked again here, because another reload may have
                            // already consumed it while this request was in flight.
                            if (adapter != null && MainActivity.refresh) {
                                talensInfos.clear();
                                talensInfos.addAll(rb.getItems());
                                adapter.notifyDataSetChanged();
                                // Cleared only after a successful reload, so a failed request
                                // leaves the flag set and the next visible moment tries again.
                                MainActivity.refresh = false;
                            }
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {

                }
            };
            TalenHttpUtils.PostGetPlayLog(1, 4, callback);
        }

    }


    /**
     * Login is judged by a non-empty user id. The label prefers the AppLoginUtils nickname and
     * falls back to the stored "user_name_set"; for example, an empty nickname with a stored name
     * A gives "已登录(A)". The VIP text is redrawn afterwards in both states.
     */
    public void refreshView() {
        mLoginTv.setText("未登录");
        if (!TextUtils.isEmpty(Utils.getUserId())) {
            exitlogin.setVisibility(View.VISIBLE);
            mSignOutV.setVisibility(View.VISIBLE);
            mBottomV2.setVisibility(View.VISIBLE);
            String nikeName = AppLoginUtils.getNikeName();
            if (!TextUtils.isEmpty(nikeName)) {
                mLoginTv.setText("已登录(" + nikeName + ")");
            } else {
                mLoginTv.setText("已登录(" + SpUtils.getInstance().getString("user_name_set", "") + ")");
            }
        } else {
            exitlogin.setVisibility(View.GONE);
            mSignOutV.setVisibility(View.GONE);
            mBottomV2.setVisibility(View.GONE);

        }
        SetUserInfoView();
    }

    /**
     * First confirmation step: "next" hands off to onLogout and then closes this dialog, and
     * "cancel" only closes it. Dismiss and show are skipped while the fragment is detached.
     */
    private void logout1() {
        int[] onCenterClickIds = new int[]{R.id.tv_cancel, R.id.tv_next};
        CenterDialog center = new CenterDialog(getContext(), R.layout.logout_1, onCenterClickIds, false);
        center.setOnCenterClickListener((baseDialog, view) -> {
            if(view.getId()==R.id.tv_cancel){
                if (!isDetached())
                    center.dismiss();
            }else if(view.getId()==R.id.tv_next){
                onLogout();
                if (!isDetached())
                    center.dismiss();
            }
        });
        if (!isDetached()) {
            center.show();
        }

    }

    /**
     * An empty open id sends the user to the phone-code path; otherwise the WeChat path is used.
     */
    private void onLogout() {
        if (TextUtils.isEmpty(AppLoginUtils.getOpenId())) {
            logout2();
        } else {
            wxLogout2();
        }
    }

    /**
     * Second step of the WeChat path. Confirming calls wxLoginOut with the stored open id; success
     * clears local login data and redraws the page, then calls postRegister and, on its success,
     * postUpdate. This dialog closes only after postUpdate succeeds or on cancel, while every
     * failure, error or unsuccessful reply closes the progress dialog and shows any server
     * message.
     */
    private void wxLogout2() {
        int[] onCenterClickIds = new int[]{R.id.tv_next, R.id.tv_cancel};
        CenterDialog center = new CenterDialog(getContext(), R.layout.logout_3, onCenterClickIds, false);
        center.setOnCenterClickListener((baseDialog, view) -> {
            if (view.getId() == R.id.tv_cancel) {
                if (!isDetached())
                    center.dismiss();
            } else if (view.getId() == R.id.tv_next) {
                HttpHelper.wxLoginOut(AppLoginUtils.getOpenId(), new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {
                        // A progress dialog left from an earlier request is closed before the new
                        // one replaces the field.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setMessage("注销账号中...");
                        progressDialog.show();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        if (resultBean != null && resultBean.isIssucc()) {
                            // Login data is wiped before refreshView so the page switches to the
                            // logged-out state right away, before the follow-up requests finish.
                            SpUtils.getInstance().putString("user_name_set", "");
                            Utils.setLoginInfo("", "", "");
                            AppLoginUtils.clearData();
                            SpUtils.getInstance().putString("wxName", "");
                            refreshView();
                            HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                                @Override
                                public void onFailure(Request request, Exception e) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                                @Override
                                public void onSuccess(Response response, ResultBean resultBean) {
                                    if (resultBean != null && resultBean.isIssucc()) {
                                        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
                                            @Override
                                            public void onFailure(Request request, Exception e) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }
                                            }

                                            @Override
                                            public void onSuccess(Response response, UpdateBean updateBean) {
                                                // The stored user name and WeChat name are cleared
                                                // again after the update reply, then the confirm
                                                // dialog and the progress dialog close.
                                                if (updateBean != null && updateBean.getIssucc()) {
                                                    SpUtils.getInstance().putString("user_name_set", "");
                                                    SpUtils.getInstance().putString("wxName", "");
                                                    if (!isDetached())
                                                        center.dismiss();
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                    }
                                                } else {
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                    }
                                                    if (updateBean != null && !TextUtils.isEmpty(updateBean.getMsg()))
                                                        ToastUtils.showShortToast(updateBean.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onError(Response response, int errorCode, Exception e) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }
                                            }

                                            @Override
                                            public void onRequestBefore() {

                                            }
                                        });
                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }
                                        if (resultBean != null && !TextUtils.isEmpty(resultBean.getMsg()))
                                            ToastUtils.showShortToast(resultBean.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Response response, int errorCode, Exception e) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                                @Override
                                public void onRequestBefore() {

                                }
                            });
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (resultBean != null && !TextUtils.isEmpty(resultBean.getMsg()))
                                ToastUtils.showShortToast(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }
        });
        if (!isDetached()) {
            center.show();
        }

    }


    /**
     * Phone-code path. "Get code" checks the phone number, starts a 59-second countdown and
     * requests a code; "next" checks the phone number and the code, opens logout3 and closes this
     * dialog. Button clicks arrive through the ids listed here, including the two input fields.
     */
    private void logout2() {
        int[] onCenterClickIds = new int[]{R.id.tv_next, R.id.tv_cancel, R.id.et_tel, R.id.et_code, R.id.tv_code};
        LogoutDialog center = new LogoutDialog(getContext(), R.layout.logout_2, onCenterClickIds, true);
        center.setOnCenterClickListener((baseDialog, view) -> {
            if (view.getId() == R.id.tv_code) {
                String phone = center.getEditText(R.id.et_tel);
                String loginPhone = SpUtils.getInstance().getString("user_name_set", "");
                if (Utils.isEmpty(phone)) {
                    ToastUtils.showShortToast("请输入手机号");
                    return;
                }
                // contains, not equals: the typed text passes when it includes the stored number
                // anywhere, and when nothing is stored any non-empty input passes.
                if (!phone.contains(loginPhone)) {
                    ToastUtils.showShortToast("请输入本机已登录的手机号");
                    return;
                }
                // Each code request cancels a running countdown and starts a new one on this
                // dialog.
                if (mTimeCount != null) mTimeCount.cancel();
                // The countdown starts before the code request returns, so it also runs when the
                // request fails. The first tick shows 59000 / 1000 = "59s".
                mTimeCount = new TimeCount(center, 59000, 1000);
                mTimeCount.start();
                HttpUtils.getInstance().getVarCode(phone, "STP_143624", "", new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        if (resultBean != null && resultBean.isIssucc()) {
                            // The code button is disabled only after a successful send;
                            // TimeCount.onFinish turns it back on.
                            center.setEnabled(R.id.tv_code, false);
                            mKey = resultBean.getCode();
                            ToastUtils.showShortToast("验证码发送成功");
                        } else if (resultBean != null && !TextUtils.isEmpty(resultBean.getMsg()))
                            ToastUtils.showShortToast(resultBean.getMsg());
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {

                    }
                });
            } else if (view.getId() == R.id.tv_cancel) {
                if (!isDetached())
                    center.dismiss();
            } else if (view.getId() == R.id.tv_next) {

                String phone = center.getEditText(R.id.et_tel);
                String code = center.getEditText(R.id.et_code);
                String loginPhone = SpUtils.getInstance().getString("user_name_set", "");

                if (Utils.isEmpty(phone)) {
                    ToastUtils.showShortToast("请输入手机号");
                    return;
                }
                if (!phone.contains(loginPhone)) {
                    ToastUtils.showShortToast("请输入本机已登录的手机号");
                    return;
                }
                if (Utils.isEmpty(code)) {
                    ToastUtils.showShortToast("请输入验证码");
                    return;
                }

                // The stored login number is passed, not the typed one, together with the typed
                // code and the key from the last successful code request.
                logout3(loginPhone, code, mKey);

                if (!isDetached())
                    center.dismiss();

            }
        });
        if (!isDetached()) {
            center.show();
        }

    }

    /**
     * Final step of the phone-code path. Same chain as wxLogout2, but it starts with
     * HttpHelper.loginOut using the phone, code and key; the same progress-dialog rules and
     * postRegister then postUpdate order apply.
     */
    private void logout3(String phone, String codeStr, String key) {
        int[] onCenterClickIds = new int[]{R.id.tv_next, R.id.tv_cancel};
        CenterDialog center = new CenterDialog(getContext(), R.layout.logout_3, onCenterClickIds, false);
        center.setOnCenterClickListener((baseDialog, view) -> {
            if (view.getId() == R.id.tv_cancel) {
                if (!isDetached())
                    center.dismiss();
            } else if (view.getId() == R.id.tv_next) {
                HttpHelper.loginOut(phone, codeStr, key, new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setMessage("注销账号中...");
                        progressDialog.show();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // Local login data and the WeChat name are cleared before refreshView, so
                        // the page shows the logged-out state even if a later request fails.
                        if (resultBean != null && resultBean.isIssucc()) {
                            SpUtils.getInstance().putString("user_name_set", "");
                            Utils.setLoginInfo("", "", "");
                            SpUtils.getInstance().putString("wxName", "");
                            AppLoginUtils.clearData();
                            refreshView();
                            HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                                @Override
                                public void onFailure(Request request, Exception e) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                                @Override
                                public void onSuccess(Response response, ResultBean resultBean) {
                                    if (resultBean != null && resultBean.isIssucc()) {
                                        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
                                            @Override
                                            public void onFailure(Request request, Exception e) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }
                                            }

                                            @Override
                                            public void onSuccess(Response response, UpdateBean updateBean) {
                                                if (updateBean != null && updateBean.getIssucc()) {
                                                    SpUtils.getInstance().putString("user_name_set", "");
                                                    SpUtils.getInstance().putString("wxName", "");
                                                    if (!isDetached())
                                                        center.dismiss();
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                    }
                                                } else {
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                    }
                                                    if (updateBean != null && !TextUtils.isEmpty(updateBean.getMsg()))
                                                        ToastUtils.showShortToast(updateBean.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onError(Response response, int errorCode, Exception e) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }
                                            }

                                            @Override
                                            public void onRequestBefore() {

                                            }
                                        });
                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }
                                        if (resultBean != null && !TextUtils.isEmpty(resultBean.getMsg()))
                                            ToastUtils.showShortToast(resultBean.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Response response, int errorCode, Exception e) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                                @Override
                                public void onRequestBefore() {

                                }
                            });

                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (resultBean != null && !TextUtils.isEmpty(resultBean.getMsg()))
                                ToastUtils.showShortToast(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                });
            }
        });
        if (!isDetached()) {
            center.show();
        }

    }

    /**
     * Countdown for the "get code" button of one LogoutDialog. Each tick writes the seconds left,
     * and the finish restores "获取验证码" and enables the button.
     */
    class TimeCount extends CountDownTimer {


        private LogoutDialog logoutDialog;

        public TimeCount(LogoutDialog logoutDialog, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.logoutDialog = logoutDialog;
        }

        @Override
        public void onFinish() {
            logoutDialog.setText(R.id.tv_code, "获取验证码");
            logoutDialog.setEnabled(R.id.tv_code, true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 4500 ms left shows "4s".
            logoutDialog.setText(R.id.tv_code, millisUntilFinished / 1000 + "s");


        }

    }

}
