/*
 * Fills PrivacyProtocolActivity's WebView and recall text fields from their layout ids under a
 * root view, by default the window's decor view. It fails if either view is missing or mistyped.
 * unbind nulls both fields and throws if it is called a second time.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;

public class PrivacyProtocolActivity_ViewBinding implements Unbinder {
  private PrivacyProtocolActivity target;

  public PrivacyProtocolActivity_ViewBinding(PrivacyProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyProtocolActivity_ViewBinding(PrivacyProtocolActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.tv_recall = Utils.findRequiredViewAsType(source, R.id.tv_recall, "field 'tv_recall'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyProtocolActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tv_recall = null;
  }
}
