/*
 * ButterKnife binding for WebActivity: fills webView from web_view, searching the decor view when
 * no root is given, and clears it on unbind; a second unbind throws.
 */
package com.belvelio.jiudpdf_ocr.ui.web;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;

/**
 * Binds the WebView of WebActivity.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;
    // Fails at bind time if the layout has no web_view.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.webView = null;
  }
}
