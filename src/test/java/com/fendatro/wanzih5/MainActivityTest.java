/*
 * Checks the H5 host activity: after init and login it loads the game URL, and the page's WebJs
 * JavaScript bridge reaches pay, user info reporting, forced verification and user switching.
 * Verification answers come back to the page as javascript: URLs. Each calls the callback named
 * with the verify type and 0 or 1.
 */
package com.fendatro.wanzih5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendatro.SdkTestBase;
import com.fendatro.sdk.webview.js.WebJs;

import org.junit.Test;

import sdkserver.SdkServer;

public class MainActivityTest extends SdkTestBase {

    @Test
    public void startInitsSdkShowsLoginAndLoadsGameAfterLogin() throws Exception {
        launch();
        assertEquals("onInitResult 1", callbacks().get(0));
        registerAndLogin("玩家 01&x");
        String url = loadedUrl();
        // The name is UTF-8 percent-encoded, so its space becomes %20 and & becomes %26, and it
        // stays one query value.
        assertTrue(url, url.startsWith("https://portal.example/h5/game.php?appid=1001&uname=%E7%8E%A9%E5%AE%B6%2001%26x&uid=10001&sessionid="));
        assertTrue(url, url.contains("&agent_id=100&site_id=200"));
    }

    @Test
    public void pageCallsReachTheSdkThroughTheBridge() throws Exception {
        launch();
        registerAndLogin();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The object registered under the JavaScript name WebJs, called directly as the page would
        // call it.
        WebJs bridge = (WebJs) shadowOf(webView).getJavascriptInterface("WebJs");

        later();
        bridge.pay("{\"price\":6.0,\"orderID\":\"cp-1\",\"roleName\":\"勇士\",\"serverName\":\"一区\",\"productDesc\":\"60钻石\"}");
        Fragment pay = waitForFragment("payDialog");
        // Price 6.0 shows as "金额：6.0元", and the server name is shown in brackets followed by "- ".
        assertEquals("金额：6.0元", ((TextView) view(pay, "fendatro_tv_price")).getText().toString());
        assertEquals("【一区】- ", ((TextView) view(pay, "fendatro_tv_service_name")).getText().toString());
        assertEquals("勇士", ((TextView) view(pay, "fendatro_tv_game_name")).getText().toString());
        click(pay, "fendatro_iv_close_dia");
        waitForCallback("onPayResult 33");

        bridge.reportUserInfo("{\"dataType\":3,\"serverID\":\"s1\",\"roleName\":\"勇士\",\"roleLevel\":\"9\"}");
        waitFor("userinfo", () -> server.last("userinfo.php") != null);
        SdkServer.Request report = server.last("userinfo.php");
        assertEquals("3", report.params.get("dataType"));
        assertEquals("勇士", report.params.get("roleName"));
        assertEquals("10001", report.params.get("userid"));

        // Closing the phone dialog unverified answers onPhone('phone',0). The real-name flow,
        // through its notice and a name and ID number, answers onName('realname',1).
        bridge.forceVerify("phone", "onPhone");
        close(waitForFragment("bindingPhoneDialog"));
        assertEquals("javascript:onPhone('phone',0)", loadedUrl());

        bridge.forceVerify("realname", "onName");
        Fragment notice = waitForFragment("AuthenticationNoticeDialog");
        click(notice, "fendatro_btn_right");
        Fragment auth = waitForFragment("authenticationDialog");
        type(auth, "fendatro_et_authentication", "张三");
        type(auth, "fendatro_et_input_id", "110101199001011234");
        click(auth, "fendatro_btn_submit");
        waitFor("verified", () -> "javascript:onName('realname',1)".equals(loadedUrl()));

        // An email verify loads nothing, so the last URL is still the real-name answer.
        bridge.forceVerify("email", "onMail");
        idle();
        assertEquals("javascript:onName('realname',1)", loadedUrl());

        later();
        // switchUser logs out with code 8 and sends unlogin with the uid.
        bridge.switchUser();
        waitForCallback("onLogoutResult 8");
        assertEquals("10001", server.last("unlogin").params.get("uid"));
    }

    private static void close(Fragment dialog) {
        click(dialog, "fendatro_iv_close_dia");
    }
}
