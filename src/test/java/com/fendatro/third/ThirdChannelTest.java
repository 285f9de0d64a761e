/*
 * Runs the SDK under channel 100, where login goes through the YSDK stub's QQ and WeChat buttons
 * and the server's extLogin. loginWithQq keeps the open id the server received inside the extLogin
 * extension JSON. Later checks compare that id with the SDK user and the balance query.
 */
package com.fendatro.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SdkTestBase;
import com.fendatro.sdk.API;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.wanzih5.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ThirdChannelTest extends SdkTestBase {

    private String openId;

    /**
     * Set before every test, so the first launch already uses channel 100, which init sends to
     * state.php as the platform.
     */
    @Before
    public void thirdChannel() {
        setMeta("FENDATRO_CHANNELID", 100);
    }

    private void loginWithQq() throws Exception {
        click(waitForFragment("logindialog"), "fendatro_btn_qq");
        waitFor("login", () -> callbacks().stream().anyMatch(m -> m.startsWith("onLoginResult")));
        // The openid is read from the extension JSON posted with extLogin.
        openId = JsonUtils.fromJson(server.last("extLogin").params.get("extension"), com.google.gson.JsonObject.class).get("openid").getAsString();
    }

    private void pay() {
        later();
        API.getInstance().pay(activity, JsonUtils.fromJson("{\"price\":6,\"orderID\":\"cp-9\",\"serverId\":\"1\"}", PayParams.class));
    }

    @Test
    public void initAndLoginGoThroughTheChannel() throws Exception {
        launch();
        assertEquals("onInitResult 1", callbacks().get(0));
        assertEquals("100", server.last("state.php").params.get("platform"));
        loginWithQq();
        // Login opens a notice fragment tagged with the server's notice.html URL, and the username
        // is "ysdk_" plus the uid.
        assertNotNull(fragment(server.origin() + "/notice.html"));
        assertEquals("onLoginResult uid=10001 username=ysdk_10001", callbacks().get(1));
        assertEquals(openId, SDK.getInstance().getUser().getThirdUserID());
        assertEquals("10001", API.getInstance().getUid());
    }

    @Test
    public void payRechargesTheShortfallOrSpendsTheBalance() throws Exception {
        launch();
        loginWithQq();
        pay();
        // With no balance, pay places cp-9 via lyOrder, sends a second extLogin, queries the
        // balance by open id and reports 11.
        waitForCallback("onPayResult 11");
        assertEquals("cp-9", server.last("lyOrder").params.get("oi"));
        assertEquals(2, server.requests("extLogin").size());
        assertEquals(openId, server.last("query.php").params.get("openID"));

        // After crediting 60, the pay spends the balance: callback.php carries the queried order
        // id and the result is 10.
        server.credit(openId, 60);
        pay();
        waitForCallback("onPayResult 10");
        assertEquals(server.last("query.php").params.get("orderID"), server.last("callback.php").params.get("orderID"));

        // A refused extLogin during pay opens the onAuthResult dialog, and its right button logs
        // out with code 8.
        server.failNext("extLogin", "token失效");
        pay();
        Fragment dialog = waitForFragment("onAuthResult");
        click(dialog, "fendatro_btn_right");
        waitForCallback("onLogoutResult 8");
    }

    @Test
    public void logoutThenLoginShowsTheLoginTypesAgain() throws Exception {
        launch();
        loginWithQq();
        later();
        API.getInstance().logout(activity);
        idle();
        assertTrue(callbacks().contains("onLogoutResult 8"));
        // Logout reopens the login type dialog exactly once; after the WeChat login none remains.
        assertNotNull(waitForFragment("logindialog"));
        assertEquals(1, loginTypeDialogs());
        click(fragment("logindialog"), "fendatro_btn_wx");
        waitFor("second login", () -> callbacks().stream().filter(m -> m.startsWith("onLoginResult")).count() == 2);
        assertEquals(0, loginTypeDialogs());
    }

    private long loginTypeDialogs() {
        return activity.getFragmentManager().getFragments().stream().filter(f -> "logindialog".equals(f.getTag())).count();
    }

    @Test
    public void exitAnswersOrAsksFirst() throws Exception {
        launch();
        loginWithQq();
        // Without IS_FENDATRO_EXITDIALOG, exit answers true and finishes the activity. Set to
        // "true", it opens a confirm dialog. The meta-data is cleared afterwards.
        API.getInstance().exit(activity);
        assertTrue(callbacks().contains("onExitResult true"));
        assertTrue(activity.isFinishing());
        setMeta("IS_FENDATRO_EXITDIALOG", "true");
        API.getInstance().exit(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏？", shadowOf(dialog).getTitle().toString());
        setMeta("IS_FENDATRO_EXITDIALOG", null);
    }

    @Test
    public void secondLauncherInstanceOnlyForwardsItsIntentAndFinishes() throws Exception {
        MainActivity first = launch();
        // The first launch's controller is saved before the second launch. The second activity
        // finishes at once and leaves the first as the SDK's activity, and after the first is
        // destroyed through this controller a new launch stays alive.
        ActivityController<MainActivity> firstController = controller;
        MainActivity second = launch();
        assertTrue(second.isFinishing());
        assertSame(first, SDK.getInstance().getActivity());
        first.finish();
        firstController.pause().stop().destroy();
        assertFalse(launch().isFinishing());
    }
}
