/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an int extra.
 * initView reads the type, loads the matching page and wires the recall link. initData then sets
 * the matching title from the same type. Only the privacy page shows the recall link, and
 * confirming a recall clears the stored consent flag and closes the tracked activities. The two
 * static builders make the page addresses with the app name appended, and they accept a null
 * context.
 */
package com.tallaria.talens.ui.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.common.CommonApplication;
import com.tallaria.talens.utils.ActivityCollector;
import com.tallaria.talens.utils.VIVOUtils;
import com.tallaria.talens.widget.OnDialogClickListener;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

public class PrivacyProtocolActivity extends CommonActivity {

    public static final String PRIVACY_PROTOCOL_TYPE = "PrivacyProtocolType";
    public static final int USER_AGREEMENT = 110;
    public static final int PRIVACY_PROTOCOL = 111;
    /**
     * Holds the last address built by getPrivacy; it is rebuilt from the base on every call, so
     * nothing accumulates between calls.
     */
    private static String privacy;

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.tv_recall)
    TextView tv_recall;

    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_protocol;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initData() {
        // type is assigned only in initView. While it still holds 0, neither branch matches and
        // the title is left as it is.
        if (type == PRIVACY_PROTOCOL) {
            getTitleBar().setTitle("隐私政策");
        } else if (type == USER_AGREEMENT) {
            getTitleBar().setTitle("用户协议");
        }
    }

    @Override
    protected void initView() {
        // A missing extra falls back to the privacy policy. A value matching neither constant
        // loads no page and leaves the recall link's visibility unchanged.
        type = getIntent().getIntExtra(PRIVACY_PROTOCOL_TYPE, PRIVACY_PROTOCOL);
        initWebView();
        tv_recall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTipDialog("隐私政策撤回提示", "撤回后需要重新同意隐私政策，才能正常使用APP。", "取消", "确定撤回", new OnDialogClickListener() {
                    @Override
                    public void OnDialogOK() {

                    }

                    @Override
                    public void OnDialogExit() {
                        // Clearing the flag makes the app ask for consent again. finishAll closes
                        // the activities that ActivityCollector tracks.
                        SpUtils.getInstance().putBoolean("isConfirmUserAndAgreement", false);
                        ActivityCollector.finishAll();
                    }
                });
            }
        });
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    private void initWebView() {
        if (type == PRIVACY_PROTOCOL) {
            mWebView.loadUrl(getPrivacy(this));
            tv_recall.setVisibility(View.VISIBLE);
        } else if (type == USER_AGREEMENT) {
            mWebView.loadUrl(getUserAgreement(this));
            tv_recall.setVisibility(View.GONE);
        }
        // A single-column layout with a wide viewport and overview mode fits the page width to the
        // screen. Setting a plain WebViewClient keeps link navigation inside this WebView instead
        // of handing it to an external browser.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setJavaScriptEnabled(true);//设置支持JS
        // 设置 webView 的 WebViewClient
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        // 若 webView 可以返回，就返回上一界面
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Appends "?appname=" plus the app_name string when a context is given. On the XM channel,
     * ".html" becomes "--xiaomi.html", so "detail-190-1129.html?appname=App" turns into
     * "detail-190-1129--xiaomi.html?appname=App".
     */
    public static String getPrivacy(Context context) {
        privacy = "http://docs.example/h5/help/detail-190-1129.html";
        if (context != null) {
            String appName = context.getResources().getString(R.string.app_name);
            privacy = privacy + "?appname=" + appName;
        }
        // The channel check uses the application instance, not the passed context, so it still
        // runs when context is null.
        if (VIVOUtils.isXMChannel(CommonApplication.getInstance())) {
            privacy = privacy.replace(".html", "--xiaomi.html");
        }
        Log.i("Privacy", privacy);
        return privacy;
    }

    /**
     * Writes the base address again in full with the app name instead of appending to it. This
     * page has no channel-specific variant.
     */
    public static String getUserAgreement(Context context) {
        String user_agreement = "http://docs.example/h5/help/detail-190-1130.html";
        if (context != null) {
            String appName = context.getResources().getString(R.string.app_name);
            user_agreement = "http://docs.example/h5/help/detail-190-1130.html?appname=" + appName;
        }
        Log.i("Privacy", user_agreement);
        return user_agreement;
    }
}
