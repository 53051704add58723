package com.tallaria.talens.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.common.CommonApplication;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.ttadset.TTAdManagerHolder;
import com.tallaria.talens.utils.DownloadApkDialog;
import com.tallaria.talens.utils.VIVOUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.hjq.bar.TitleBar;

import okhttp3.Request;
import okhttp3.Response;

public class AboutActivity extends CommonActivity {

    @BindView(R.id.tb_about_title)
    TitleBar tbAboutTitle;
    @BindView(R.id.tv_qq_number)
    TextView tvQqNumber;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.rl_recommend)
    RelativeLayout rl_recommend;
    @BindView(R.id.iv_recommend)
    ImageView ivRecommend;
    @BindView(R.id.ll_copy)
    LinearLayout llCopy;

    @Override
    protected int getTitleBarId() {
        return R.id.tb_about_title;
    }

    @Override
    protected void initView() {
        // The label is set once here, but the copy handler below reads the contact value again at
        // click time.
        tvQqNumber.setText(AppDataModel.getInstance().getContrct());
        tvCopyright.setOnClickListener(view -> {
            startActivity(CopyRightActivity.class);
        });
        llCopy.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(AppDataModel.getInstance().getContrct());
            ToastUtils.showShortToast("客服联系方式复制成功！");
        });
        // The row is only ever switched to visible here, never hidden, so the layout's own
        // visibility holds unless both checks pass.
        if(VIVOUtils.isXMChannel(CommonApplication.getInstance()) &&
                VIVOUtils.isAdShow()){
            rl_recommend.setVisibility(View.VISIBLE);
        }

        // Defaults to true, so a user who has never touched the switch sees it on.
        Boolean isAgreementRecommend = SpUtils.getInstance().getBoolean("is_agreement_recommend", true);
        ivRecommend.setImageResource(isAgreementRecommend ? R.mipmap.button_kai : R.mipmap.button_guan);

        ivRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored value rather than a field, so the toggle always follows what is
                // persisted. For example, stored true becomes false, the icon becomes button_guan,
                // and updateData receives "0".
                Boolean isAgreementRecommend = !SpUtils.getInstance().getBoolean("is_agreement_recommend", true);
                SpUtils.getInstance().putBoolean("is_agreement_recommend", isAgreementRecommend);
                ivRecommend.setImageResource(isAgreementRecommend ? R.mipmap.button_kai : R.mipmap.button_guan);
                TTAdManagerHolder.updateData(isAgreementRecommend?"1":"0");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
    }
    /**
     * Opens PrivacyProtocolActivity with no extra. onUserAgreement differs only by adding the
     * USER_AGREEMENT type extra.
     */
    public void onPrivacyProtocol(View view){
        startActivity(new Intent(this, PrivacyProtocolActivity.class));
    }
    public void onUserAgreement(View view){
        Intent intent = new Intent(this, PrivacyProtocolActivity.class);
        intent.putExtra(PrivacyProtocolActivity.PRIVACY_PROTOCOL_TYPE, PrivacyProtocolActivity.USER_AGREEMENT);
        startActivity(intent);
    }
    private void checkNew() {
        // With no network the request is never sent, and only the failure toast is shown.
        if (!Utils.isNetworkAvailable(this)){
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
            public void onSuccess(Response response, GetNewBean getNewBean) {
                // Success needs both a non-null bean and issucc. Only then does hasnew choose
                // between the download dialog and the up-to-date toast.
                if (getNewBean != null && getNewBean.isIssucc()) {
                    if (getNewBean.isHasnew()) {
                        showNewVersion(getNewBean);
                    } else {
                        ToastUtils.showShortToast("已是最新版本！");
                    }
                } else {
                    // A null bean falls back to a fixed error text, since getMsg cannot be read
                    // from it.
                    ToastUtils.showShortToast("检查更新失败：" +
                            (getNewBean != null ? getNewBean.getMsg() : "未知错误"));
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("检查更新失败：" + e.toString());

            }
        });

    }

    private void showNewVersion(GetNewBean getNewBean) {
        // The authority handed to the dialog is the package name plus ".fileprovider". For package
        // "a.b" it is "a.b.fileprovider".
        new DownloadApkDialog(this, getNewBean, getPackageName() + ".fileprovider").show();
    }
}
