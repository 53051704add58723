/*
 * Shows a web page in an in-app view. The title comes from the web_title extra and the page from
 * the web_url extra. JavaScript is enabled. A top progress bar follows the loading progress and
 * hides when it reaches 100. The WebView is set up in initView before initData loads the URL.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;

/**
 * 网页页面：标题取extra web_title，加载extra web_url，顶部进度条显示加载进度
 */
public class WebActivity extends CommonActivity {

    @BindView(R.id.pb_web_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_web_view)
    WebView mWebView;
    @BindView(R.id.tb_web_title)
    TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.tb_web_title;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("web_title"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is shown below 100 and hidden at 100, and it reappears when the next
                // page starts loading.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
