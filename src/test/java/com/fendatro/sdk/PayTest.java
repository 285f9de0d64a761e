/*
 * Drives the SDK pay flow for a logged-in game: a pay call opens the pay dialog, a pay method or
 * close is chosen, and the onPayResult code the game receives is checked. The codes seen here are
 * 10 for paid, 11 for failed or unpaid, and 33 for cancelled, closed or unanswered.
 */
package com.fendatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fendatro.PayParams;
import com.fendatro.SdkTestBase;
import com.fendatro.sdk.activity.WebReActivity;
import com.fendatro.sdk.dialog.PayDialog;
import com.fendatro.sdk.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    /**
     * Count of callbacks already consumed by waitForPayResult. A wait only accepts a new last
     * callback beyond this count, so repeated pays in one test don't match an older result.
     */
    private int results;

    private void loggedIn() throws Exception {
        launch();
        registerAndLogin();
    }

    /**
     * The price goes into the JSON unquoted, so it is a number. Returns the payDialog fragment, or
     * null when none opened, as for price 0.
     */
    private Fragment pay(String price) throws Exception {
        later();
        API.getInstance().pay(activity, JsonUtils.fromJson("{\"price\":" + price + ",\"orderID\":\"cp-7\",\"roleId\":\"r1\","
                + "\"serverName\":\"一区\",\"productName\":\"钻石\"}", PayParams.class));
        idle();
        later();
        return fragment("payDialog");
    }

    private void waitForPayResult(final int code) throws Exception {
        waitFor("onPayResult " + code, () -> callbacks().size() > results && callbacks().get(callbacks().size() - 1).equals("onPayResult " + code));
        results = callbacks().size();
    }

    @Test
    public void zeroPriceOpensNothingAndCloseOrBackCancels() throws Exception {
        loggedIn();
        // Price 0 opens nothing. The close icon and the back key each report 33 and leave no
        // payDialog.
        assertNull(pay("0"));
        click(pay("6"), "fendatro_iv_close_dia");
        waitForPayResult(33);
        PayDialog dialog = (PayDialog) pay("6");
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForPayResult(33);
        assertNull(fragment("payDialog"));
    }

    @Test
    public void wechatWebPayQueriesTheOrderOnReturn() throws Exception {
        loggedIn();
        API.getInstance().setScreenOrientation(API.SCREEN_ORIENTATION_LANDSCAPE);
        // Runs unpaid, then paid. The wechat button starts a page for result whose pay_url ends
        // with the server order id after "oi=", while wx_wap carried the game's order id cp-7.
        for (boolean paid : new boolean[]{false, true}) {
            click(pay("6"), "fendatro_ll_wxpay");
            waitFor("pay page", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            String orderId = intent.getStringExtra("pay_url").replaceAll(".*oi=", "");
            assertEquals(server.origin() + "/pay.html?oi=" + orderId, intent.getStringExtra("pay_url"));
            assertEquals("wei", intent.getStringExtra("bg"));
            assertEquals("cp-7", server.last("wx_wap").params.get("oi"));
            Activity page = Robolectric.buildActivity(WebReActivity.class, intent).setup().get();
            // The landscape setting made before the loop makes the web pay page request sensor
            // landscape.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(intent.getStringExtra("pay_url"), shadowOf(webView).getLastLoadedUrl());
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
            assertEquals("您的手机没有安装微信", ShadowToast.getTextOfLatestToast());
            if (paid) {
                server.markPaid(orderId);
            }
            page.finish();
            // Even a cancelled return triggers a Payquery for the order. It answers 10 once the
            // server marked the order paid and 11 otherwise.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
            waitForPayResult(paid ? 10 : 11);
            assertEquals(orderId, server.last("Payquery").params.get("oi"));
        }
    }

    @Test
    public void alipayFollowsTheServerSwitch() throws Exception {
        loggedIn();
        // The server's default picks ali_sdk, and the PayTask stub's status 6001 ends as 33. After
        // switching to ali_wap, the dialog closes with the app-not-installed toast and no ali_wap
        // request is sent.
        click(pay("6"), "fendatro_ll_zfbpay");
        waitForPayResult(33);
        assertTrue(server.last("ali_sdk") != null);
        server.setAliPayDo("ali_wap");
        click(pay("6"), "fendatro_ll_zfbpay");
        waitFor("no alipay toast", () -> "您的手机没有安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.last("ali_wap"));
    }

    @Test
    public void payActivityResultReportsWhileTheDialogShows() throws Exception {
        loggedIn();
        // A null answer means no pay_result extra is set. Each answer arrives as request code 1
        // with RESULT_OK while a dialog shows, and codes[i] is the result expected for answers[i].
        String[] answers = {"success", "cancel", "fail", null};
        int[] codes = {10, 33, 11, 33};
        for (int i = 0; i < answers.length; i++) {
            click(pay("6"), "fendatro_tv_top_title");
            Intent data = new Intent();
            API.getInstance().onActivityResult(1, Activity.RESULT_OK, answers[i] == null ? data : data.putExtra("pay_result", answers[i]));
            waitForPayResult(codes[i]);
            idle();
            assertNull(fragment("payDialog"));
        }
    }
}
