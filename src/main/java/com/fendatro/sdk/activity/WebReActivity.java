package com.fendatro.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.Constants;

/**
 * 网页支付：加载 pay_url，微信/支付宝的链接交给对应app；关闭后回到支付框查询订单
 */
public class WebReActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(BaseInfo.screenOrientation);
        // Global flag raised whenever this payment screen is created.
        Constants.ISWEBPAY = true;
        WebView webView = new WebView(this);
        // wei 微信绿，zfb 支付宝蓝
        webView.setBackgroundColor("zfb".equals(getIntent().getStringExtra("bg")) ? 0xff1677ff : 0xff1aad19);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Checks for a handler first, because startActivity with no matching app
                    // throws ActivityNotFoundException; without a handler, a toast names the
                    // missing app.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        ToastUtils.toastShow(WebReActivity.this, url.startsWith("weixin://") ? "您的手机没有安装微信" : "您的手机没有安装支付宝");
                    }
                    // true stops the WebView from loading the app scheme itself; the false below
                    // lets ordinary pages load in place.
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }
}
