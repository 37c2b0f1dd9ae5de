package com.valdalix.stick.meecaastickapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdalix.stick.meecaastickapp.utils.Constant;

/**
 * 商城: 后台提供的商城页面, 在本页的 WebView 里浏览。
 */
public class ShoppingActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.URL.BASE_URL + "m=open&c=shop&a=index");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
