/*
 * Shows a web page in a WebView: start passes the URL and title as extras, and onViewCreated sets
 * the title and loads the page once the base class has bound the view.
 */
package com.belvelio.jiudpdf_ocr.ui.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.base.BaseActivity;
import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;

/**
 * 网页(协议)页面: 标题与地址由 start 传入。
 */
public class WebActivity extends BaseActivity<BaseContract.P> {

    @BindView(R.id.web_view)
    WebView webView;

    public static void start(Context context, String url, String title) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public BaseContract.P initPresenter() {
        return null;
    }

    @Override
    protected void onViewCreated() {
        // Runs after setSupportActionBar in the base class, so a toolbar in the layout shows this
        // title.
        setTitle(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
