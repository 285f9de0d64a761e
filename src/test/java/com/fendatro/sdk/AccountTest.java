/*
 * Runs the SDK's account flows end to end through MainActivity and the local server: register,
 * password login with a wrong and then a right password, auto-login on relaunch, logout, the
 * floating button, and the account centre's password change, phone binding, real-name check and
 * account upgrade. Each step acts on dialogs found by fragment tag and waits for the callback
 * logs, toasts or server requests that show it finished. later() comes before clicks that would
 * otherwise fall inside the SDK's double-click guard.
 */
package com.fendatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fendatro.SdkTestBase;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.utils.LoginInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountTest extends SdkTestBase {

    /**
     * Fills the login dialog's account and password fields and clicks the given button, such as
     * login or register.
     */
    private void submit(String button, String account, String password) {
        Fragment login = fragment("loginDialog");
        type(login, "fendatro_et_account", account);
        type(login, "fendatro_et_password", password);
        click(login, button);
    }

    private View floatView() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The floating button is the content view's second child, after the WebView; null means it
        // has been removed.
        return content.getChildCount() > 1 ? content.getChildAt(1) : null;
    }

    private void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLoginAutoLoginAndLogout() throws Exception {
        launch();
        registerAndLogin();
        assertEquals("10001", API.getInstance().getUid());
        later();
        API.getInstance().logout(activity);
        waitForCallback("onLogoutResult 8");
        waitForFragment("loginDialog");
        submit("fendatro_btn_login", "player01", "wrong");
        waitForToast("账号或密码错误");
        assertNotNull(fragment("loginDialog"));
        // A failed login reports its message to the index.php endpoint. The test waits for that
        // request and checks that its msg parameter matches the toast.
        waitFor("login error report", () -> server.last("index.php") != null);
        assertEquals("账号或密码错误", server.last("index.php").params.get("msg"));
        submit("fendatro_btn_login", "player01", "secret1");
        // The list already holds the onInitResult line at index 0 and the first login at index 1,
        // so a last index above 1 means a new login line.
        waitFor("second login", () -> callbacks().lastIndexOf("onLoginResult uid=10001 username=player01") > 1);
        // Only the wrong and the right password attempts reach login; registering adds none, so
        // the count is 2.
        assertEquals(2, server.requests("login").size());

        later();
        // A second launch without logging out should restore the saved account through autoLogin,
        // with no login dialog and with the floating button shown.
        launch();
        waitFor("auto login", () -> callbacks().contains("onLoginResult uid=10001 username=player01"));
        assertEquals("player01", server.last("autoLogin").params.get("uname"));
        assertNull(fragment("loginDialog"));
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void floatViewFollowsTheSessionAndOpensTheAccountCentre() throws Exception {
        launch();
        // Called before any login, accountCenter opens the login dialog instead of the centre.
        later();
        API.getInstance().accountCenter(activity);
        waitForFragment("loginDialog");
        registerAndLogin();
        assertEquals(View.VISIBLE, floatView().getVisibility());
        controller.pause();
        assertEquals(View.GONE, floatView().getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, floatView().getVisibility());
        floatView().performClick();
        Fragment centre = waitForFragment("UserCenterDialog");
        // Unsubscribing from the centre logs out. Afterwards the floating button is removed and
        // the centre dialog is gone.
        click(centre, "fendatro_tv_unsubscribe");
        waitForCallback("onLogoutResult 8");
        idle();
        assertNull(floatView());
        assertNull(fragment("UserCenterDialog"));
    }

    @Test
    public void accountCentreChangesPasswordBindsPhoneVerifiesAndUpgrades() throws Exception {
        launch();
        registerAndLogin();
        API.getInstance().accountCenter(activity);
        Fragment centre = waitForFragment("UserCenterDialog");
        // The entry becomes visible only later, so the test polls for it.
        waitFor("upgrade entry", () -> view(centre, "fendatro_tv_account_upgrade").getVisibility() == View.VISIBLE);

        click(centre, "fendatro_change_psd");
        // This tag differs from the centre's only in case: "userCenterDialog" against
        // "UserCenterDialog".
        Fragment psd = waitForFragment("userCenterDialog");
        type(psd, "fendatro_et_old_password", "secret1");
        type(psd, "fendatro_et_new_password", "secret2");
        click(psd, "fendatro_btn_submit");
        waitForToast("密码修改成功");

        // Before the phone is bound and the identity is checked, this entry opens only the hint
        // dialog.
        click(centre, "fendatro_tv_account_upgrade");
        assertNotNull(waitForFragment("accountUpgradeHintDialog"));

        click(centre, "fendatro_tv_binding_phone");
        Fragment bind = waitForFragment("bindingPhoneDialog");
        type(bind, "fendatro_et_phone", "13800000000");
        click(bind, "fendatro_btn_getverificationcode");
        // The server records the SMS code for each phone number, and the test reads it back to
        // fill the form.
        waitFor("sms code", () -> server.smsCode("13800000000") != null);
        type(bind, "fendatro_et_code", server.smsCode("13800000000"));
        click(bind, "fendatro_btn_submit");
        waitForToast("绑定成功");
        click(centre, "fendatro_tv_binding_phone");
        assertEquals("该账户已绑定手机", ShadowToast.getTextOfLatestToast());

        click(centre, "fendatro_tv_registration");
        Fragment auth = waitForFragment("authenticationDialog");
        click(auth, "fendatro_btn_submit");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(auth, "fendatro_et_authentication", "张三");
        type(auth, "fendatro_et_input_id", "110101199001011234");
        click(auth, "fendatro_btn_submit");
        waitFor("verified", () -> view(centre, "fendatro_tv_registration").getVisibility() == View.GONE);

        // Now that the phone is bound and the identity is checked, the same entry opens the
        // upgrade form itself.
        click(centre, "fendatro_tv_account_upgrade");
        Fragment upgrade = waitForFragment("accountUpgradeDialog");
        later();
        click(upgrade, "fendatro_btn_getverificationcode");
        waitForToast("验证码已成功发送");
        type(upgrade, "fendatro_account_input_account", "hero2026");
        type(upgrade, "fendatro_et_ungraccount_password", "newpass");
        type(upgrade, "fendatro_verificationcode_input", server.smsCode("13800000000"));
        later();
        click(upgrade, "fendatro_btn_upgrade_account");
        Fragment relogin = waitForFragment("logoutAfterUpdataAccountDialog");
        // Upgrading leaves the saved account list empty, so no account remains for auto-login.
        assertNull(LoginInfoUtils.getLastAccount());
        later();
        // Confirming the relogin dialog logs out. The new name and password then log in with the
        // same uid 10001.
        click(relogin, "fendatro_btn_right");
        waitForCallback("onLogoutResult 8");
        waitForFragment("loginDialog");
        submit("fendatro_btn_login", "hero2026", "newpass");
        waitForCallback("onLoginResult uid=10001 username=hero2026");
    }

    @Test
    public void bindPhoneAndAuthenticationListenersFailOnClose() throws Exception {
        launch();
        registerAndLogin();
        final List<String> results = new ArrayList<String>();
        API.getInstance().bindPhone(activity, new BindingPhoneDialog.BindPhoneListener() {
            @Override
            public void onSuccess() {
                results.add("phone ok");
            }

            @Override
            public void onFail() {
                results.add("phone fail");
            }
        });
        // Closing the bind dialog reports onFail to the listener.
        click(waitForFragment("bindingPhoneDialog"), "fendatro_iv_close_dia");
        API.getInstance().authentication(activity, new AuthenticationDialog.AuthenticationListener() {
            @Override
            public void onSuccess() {
                results.add("auth ok");
            }

            @Override
            public void onFail() {
                results.add("auth fail");
            }
        });
        // authentication first shows a notice dialog. Declining with its left button reports
        // onFail and never opens the authentication form, which the last assertion checks.
        click(waitForFragment("AuthenticationNoticeDialog"), "fendatro_btn_left");
        assertEquals("[phone fail, auth fail]", results.toString());
        assertTrue(fragment("authenticationDialog") == null);
    }
}
