/*
 * Exercises the SDK core end to end under Robolectric. Each test launches the host activity and
 * drives the SDK through API.getInstance() or its views. It then checks the game's callbacks, the
 * requests the test server recorded, shared preferences, toasts, dialogs and log lines.
 * server.last(name) gives the newest request of that name and server.requests(name) gives all of
 * them, so a count covers every launch in one test. Work that finishes later is awaited with
 * waitFor on a condition.
 */
package com.fendatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;

import com.fendatro.SdkTestBase;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.CrashHandlerInfoUtils;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CoreTest extends SdkTestBase {

    @Test
    public void initAnswersOneAndActivatesOncePerInstall() throws Exception {
        launch();
        assertEquals("onInitResult 1", callbacks().get(0));
        // Activation finishes later, so the test waits for the "jihuo" preference to turn true
        // before reading the appid and platform that jh.php carried.
        waitFor("activation", () -> (Boolean) SPUtils.get(activity, "jihuo", false));
        assertEquals("1001", server.last("jh.php").params.get("appid"));
        assertEquals("1", server.last("jh.php").params.get("platform"));
        later();
        launch();
        registerAndLogin();
        // The second launch and the login send no new jh.php because the saved "jihuo" flag
        // outlives the first launch, which leaves one request in total.
        assertEquals(1, server.requests("jh.php").size());
    }

    @Test
    public void missingGameKeyShowsTheParamsDialog() {
        // Without the app key meta-data, launching shows the parameter error dialog. Its neutral
        // button finishes the host activity once idle() runs the click's work.
        setMeta("FENDATRO_APP_KEY", null);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ERROR : 参数不全", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportUserInfoSendsValidDataTypesOnly() throws Exception {
        launch();
        // Data types 0 and 6 are refused with an "error datatype:" toast and send nothing. That is
        // why exactly one userinfo.php request, the type 5 one, is expected, and it carries
        // "nologin" since no one logged in.
        for (int type : new int[]{0, 6}) {
            API.getInstance().reportUserInfo(activity, JsonUtils.fromJson("{\"dataType\":" + type + "}", UserExtraData.class));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error datatype:" + type));
        }
        API.getInstance().reportUserInfo(activity, JsonUtils.fromJson(
                "{\"dataType\":5,\"serverID\":\"7\",\"serverName\":\"七区\",\"roleID\":\"r9\",\"roleName\":\"侠客\",\"roleLevel\":\"30\",\"moneyNum\":\"88\"}",
                UserExtraData.class));
        waitFor("userinfo", () -> server.last("userinfo.php") != null);
        assertEquals(1, server.requests("userinfo.php").size());
        assertEquals("5", server.last("userinfo.php").params.get("dataType"));
        assertEquals("七区", server.last("userinfo.php").params.get("serverName"));
        assertEquals("88", server.last("userinfo.php").params.get("moneyNum"));
        assertEquals("nologin", server.last("userinfo.php").params.get("userid"));
    }

    @Test
    public void extraChangedAccessorsAndBackToExit() throws Exception {
        launch();
        // Type 3 reaches the game as onExtension with code 1 and the data "share". getUid stays
        // null until registerAndLogin gives uid 10001.
        API.getInstance().extraChanged(3, "share", null);
        assertTrue(callbacks().contains("onExtension 1 share"));
        assertEquals("1", API.getInstance().getChannel());
        assertNull(API.getInstance().getUid());
        registerAndLogin();
        assertEquals("10001", API.getInstance().getUid());
        // The SDK's orientation constants map to the sensor variants in ActivityInfo and are kept
        // in BaseInfo.screenOrientation.
        API.getInstance().setScreenOrientation(API.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, BaseInfo.screenOrientation);
        API.getInstance().setScreenOrientation(API.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, BaseInfo.screenOrientation);
        // With no exit dialog configured, back answers onExitResult true and finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(callbacks().contains("onExitResult true"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crashIsSavedAndSentAtTheNextInitThenDeleted() throws Exception {
        launch();
        // The default handler present after launch is called directly, so the crash is saved
        // without any thread dying.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), new IllegalStateException("boom"));
        assertTrue(CrashHandlerInfoUtils.getCrashHandlerInfo(activity).contains("abcdefg"));
        // Only the next launch sends the saved crash. Its msg starts with the exception's toString
        // and a newline, error_time is set, and the stored crash text is emptied afterwards, which
        // is awaited separately.
        later();
        launch();
        waitFor("crash report", () -> server.last("sdkErrorLog.php") != null);
        String msg = server.last("sdkErrorLog.php").params.get("msg");
        assertTrue(msg, msg.startsWith("java.lang.IllegalStateException: boom\n"));
        assertFalse(server.last("sdkErrorLog.php").params.get("error_time").isEmpty());
        waitFor("crash deleted", () -> CrashHandlerInfoUtils.getCrashHandlerInfo(activity).isEmpty());
    }

    @Test
    public void adReportPluginReceivesReportsWhenConfigured() throws Exception {
        // Setting FENDATRO_JRTT_APPIID enables the ad-report plug-in. Its reports appear as log
        // lines under the LogReportSDK tag, e.g. "onLoginReport player01".
        setMeta("FENDATRO_JRTT_APPIID", 123);
        launch();
        registerAndLogin();
        assertTrue(reported("initLogReport com.fendatro.wanzih5"));
        assertTrue(reported("onCreateReport"));
        assertTrue(reported("onRegisterReport player01"));
        assertTrue(reported("onLoginReport player01"));
        // With this device's IMEI in BaseInfo.internal_imei, the tenth click on the account centre
        // title shows the emulated-pay toast and logs onPayEmulatedReport; the ninth does not.
        BaseInfo.internal_imei.add(CommonUtils.getImei());
        API.getInstance().accountCenter(activity);
        android.app.Fragment centre = waitForFragment("UserCenterDialog");
        for (int i = 0; i < 9; i++) {
            click(centre, "fendatro_tv_top_title");
        }
        assertFalse(ShadowLog.getLogsForTag("LogReportSDK").toString().contains("onPayEmulatedReport"));
        click(centre, "fendatro_tv_top_title");
        assertEquals("模拟付费上报", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("LogReportSDK").toString().contains("onPayEmulatedReport"));
    }

    @Test
    public void noNetworkLoginDoesNothing() {
        // With no active network, init still answers code 1 but no login dialog opens.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals("onInitResult 1", callbacks().get(0));
        assertNull(fragment("loginDialog"));
    }

    /**
     * True only when a LogReportSDK log message equals the text exactly; a prefix or a longer
     * message does not match.
     */
    private static boolean reported(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogReportSDK")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
