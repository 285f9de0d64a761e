/*
 * Hosts an H5 game in a full-screen WebView and forwards each lifecycle event to the API
 * singleton. The SDK calls back into this class: a successful init starts login, a login loads the
 * game URL built for that user, a logout starts login again, and a confirmed exit finishes the
 * activity. Pages reach the SDK through the WebJs object, and forced-verification results are
 * passed back to page JavaScript. Each callback is logged under the "wanzih5" tag, and tests match
 * these exact log texts.
 */
package com.fendatro.wanzih5;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.SDKCallBack;
import com.fendatro.sdk.API;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.wanzih5.utils.UrlUtils;

/**
 * H5游戏壳：初始化SDK，登录后加载游戏页，页面通过 WebJs 调用SDK
 */
public class MainActivity extends Activity implements SDKCallBack, WebJs.ForceVerifyLintener {
    private static final String TAG = "wanzih5";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Page scripts see the bridge as the global name "WebJs"; it only works with JavaScript
        // enabled.
        webView.addJavascriptInterface(new WebJs(this, this), "WebJs");
        setContentView(webView);
        // Runs before initSDK so that the isFinishing check below sees its effect.
        API.getInstance().onLauncherCreate(this);
        // 渠道把重复打开的启动页直接关闭
        if (isFinishing()) {
            return;
        }
        API.getInstance().initSDK(this, savedInstanceState, this);
    }

    @Override
    public void onInitResult(int code) {
        Log.i(TAG, "onInitResult " + code);
        // Only code 1 leads to login; any other code is just logged.
        if (code == 1) {
            API.getInstance().login(this);
        }
    }

    @Override
    public void onLoginResult(SDKUser user) {
        Log.i(TAG, "onLoginResult uid=" + user.getUserID() + " username=" + user.getUsername());
        webView.loadUrl(UrlUtils.getUrl(this, user));
    }

    @Override
    public void onLogoutResult(int code) {
        Log.i(TAG, "onLogoutResult " + code);
        // Logging out starts a new login right away, which takes the user back to the login flow.
        API.getInstance().login(this);
    }

    @Override
    public void onPayResult(int code) {
        Log.i(TAG, "onPayResult " + code);
    }

    @Override
    public void onExitResult(boolean isExit) {
        Log.i(TAG, "onExitResult " + isExit);
        if (isExit) {
            finish();
        }
    }

    @Override
    public void onExtension(ExtensionBean extensionBean) {
        Log.i(TAG, "onExtension " + extensionBean.getChannelId() + " " + extensionBean.getMsg());
    }

    @Override
    public void onForceVerifySuccess(String type, String callback) {
        // Calls the page function named by callback with the type and 1 for success: callback
        // "onVerify" and type "real" run onVerify('real',1).
        webView.loadUrl("javascript:" + callback + "('" + type + "',1)");
    }

    @Override
    public void onForceVerifyFail(String type, String callback) {
        webView.loadUrl("javascript:" + callback + "('" + type + "',0)");
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity. The SDK decides, and only onExitResult(true) calls
        // finish.
        API.getInstance().exit(this);
    }

    @Override
    protected void onStart() {
        // Each lifecycle hook calls super first and then forwards the same event to the API
        // singleton.
        super.onStart();
        API.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The launcher hook runs before the general onResume hook.
        API.getInstance().onLauncherResume(this);
        API.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        API.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        API.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent goes to the launcher hook first and then to the general one, in the same
        // order as onResume.
        API.getInstance().onLauncherNewIntent(intent);
        API.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        API.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        API.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        API.getInstance().onWindowFocusChanged(hasFocus);
    }
}
