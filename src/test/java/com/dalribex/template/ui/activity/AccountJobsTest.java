/*
 * Drives the account screens through their views against StandInServer, using the launch, tap and
 * wait helpers inherited from HomeScreenTest. Each test types into fields with type or pwd, taps a
 * button, then waits for a toast or a started activity and checks UserData or the server's State.
 * Codes sent by SMS are read back from the server state, so a test must trigger the sending before
 * it can type the code.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.userdata.UserData;
import com.zalleria.library.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/**
 * Account jobs run as a user drives them against the stand-in server: log in, register with the texted code,
 * find a password, change it, set the server address, bind a phone or a card and the user info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends HomeScreenTest {
    /**
     * Overrides the HomeScreenTest hook to answer true; these flows open, finish and replace
     * several screens as they go.
     */
    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    /**
     * Both helpers cast the found view to EditText, so a wrong id fails the test at once with a
     * ClassCastException or NullPointerException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types into a password field (PwdVisibleLayout). */
    private static void pwd(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id).findViewById(R.id.tpl_et_pwd)).setText(text);
    }

    /**
     * Types the phone and password, then taps confirm; the caller waits for the outcome, either a
     * toast or a started screen.
     */
    private void logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.et_login_phone, phone);
        pwd(login, R.id.pvl_login_password, password);
        tap(login.findViewById(R.id.btn_login_confrim));
    }

    /**
     * Opens a login screen directly, not through the side menu as in the first test.
     */
    private LoginActivity loginScreen() throws Exception {
        return launch(new Intent(app, LoginActivity.class));
    }

    /** Taps "send code" and gives the code the stand-in texted (printed) to the phone. */
    private String sendCode(Activity screen, int button, String type, String phone) throws Exception {
        TextView send = screen.findViewById(button);
        tap(send);
        // The countdown suffix on the button means the screen accepted the phone and started
        // counting.
        waitFor(() -> send.getText().toString().endsWith("秒后重新发送"));
        assertFalse(send.isEnabled());
        // The server keeps codes under type:phone, for example "1:13900000009" for the register
        // code and "2:13800000002" for the reset code used here.
        return server.state().smsCodes.get(type + ":" + phone);
    }

    // 1. Log in from the side menu: a wrong password shows the server's answer, the right one stores the user.
    @Test
    public void theRightPasswordLogsInAndOpensTheMap() throws Exception {
        MainActivity main = start();
        // Tapping the user setting row is expected to start LoginActivity.
        main.findViewById(R.id.ll_user_setting).performClick();
        LoginActivity login = launch(waitForStarted(main, LoginActivity.class));
        logIn(login, "13800000003", "654321");
        waitForToast("用户名或密码错误");
        // "-1" is the logged-out ID these tests check for, so a refused login leaves it unchanged.
        assertEquals("-1", UserData.getUserID());

        logIn(login, "13800000003", "123456");
        waitForStarted(login, MainActivity.class);
        // The stored ID, name, token and avatar are what the server answered for this account, and
        // the avatar URL is built on the server's base URL.
        assertEquals("1003", UserData.getUserID());
        assertEquals("13800000003", UserData.getUserName());
        assertEquals("1", UserData.getPersonToken());
        assertEquals(server.baseUrl() + "/files/avatar2.png", UserData.getUserPic());
    }

    // 2. Register: the code texted to the phone (a wrong one is refused) creates the account, logged in.
    @Test
    public void registeringWithTheTextedCodeCreatesTheAccount() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_title_right).performClick();
        RegistActivity regist = launch(waitForStarted(login, RegistActivity.class));
        type(regist, R.id.et_regist_phone, "13900000009");
        String code = sendCode(regist, R.id.tv_regist_sendmail, "1", "13900000009");
        type(regist, R.id.et_regist_nickname, "小明");
        // Picks a code that must differ from the real one: "111111" when the texted code is
        // "000000", else "000000".
        type(regist, R.id.et_regist_inputcode, code.equals("000000") ? "111111" : "000000");
        pwd(regist, R.id.pvl_regist_password, "abc123");
        pwd(regist, R.id.pvl_regist_password2, "abc123");
        tap(regist.findViewById(R.id.btn_regist_confrim));
        waitForToast("验证码错误");
        assertEquals("-1", UserData.getUserID());

        // Only the code field changes; the phone, nickname and both passwords keep what was typed
        // above.
        type(regist, R.id.et_regist_inputcode, code);
        tap(regist.findViewById(R.id.btn_regist_confrim));
        // Success opens UserInfoTokenActivity as the new logged-in user 1006, and the server's
        // customer record holds the nickname.
        waitForStarted(regist, UserInfoTokenActivity.class);
        assertEquals("1006", UserData.getUserID());
        assertEquals("小明", State.str(State.byId(server.state().customers, "1006"), "name"));

        // A fresh login screen proves that the new phone and password log in.
        LoginActivity again = loginScreen();
        logIn(again, "13900000009", "abc123");
        waitForStarted(again, MainActivity.class);
        assertEquals("13900000009", UserData.getUserName());
    }

    // 3. Find the password from the login screen: the texted code sets a new one.
    @Test
    public void aForgottenPasswordIsResetWithTheTextedCode() throws Exception {
        LoginActivity login = loginScreen();
        tap(login.findViewById(R.id.tv_login_findpwd));
        FindPasswordActivity find = launch(waitForStarted(login, FindPasswordActivity.class));
        // The phone is typed before sendCode, because the code is stored under the phone that is
        // in the field.
        type(find, R.id.et_findpwd_phone, "13800000002");
        type(find, R.id.et_findpwd_inputcode, sendCode(find, R.id.tv_findpwd_sendmail, "2", "13800000002"));
        pwd(find, R.id.pvl_findpwd_password, "654321");
        pwd(find, R.id.pvl_findpwd_password2, "654321");
        tap(find.findViewById(R.id.ripple_findpwd_confrim));
        waitForToast("密码已重置，请重新登录");
        // The reset screen finishes itself on success, leaving the original login screen to log in
        // on.
        assertTrue(find.isFinishing());

        // The old password is now refused, and the new one logs in user 1002.
        logIn(login, "13800000002", "123456");
        waitForToast("用户名或密码错误");
        logIn(login, "13800000002", "654321");
        waitForStarted(login, MainActivity.class);
        assertEquals("1002", UserData.getUserID());
    }

    // 4. Change the password from the settings: the server checks the old one; success logs out.
    @Test
    public void aChangedPasswordLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        logIn(login, "13800000004", "123456");
        waitForStarted(login, MainActivity.class);
        SettingActivity settings = launch(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.rl_edi_pass).performClick();
        UpdatePassWordActivity update = launch(waitForStarted(settings, UpdatePassWordActivity.class));
        pwd(update, R.id.et_ond_pas, "111111");
        pwd(update, R.id.et_new_pas, "abcdefg");
        pwd(update, R.id.et_update_pas_again, "abcdefg");
        update.findViewById(R.id.ripple_findpwd_confrim).performClick();
        waitForToast("原密码错误");
        // A wrong old password leaves user 1004 logged in.
        assertEquals("1004", UserData.getUserID());

        // Only the old password is retyped; both new-password fields still hold abcdefg.
        pwd(update, R.id.et_ond_pas, "123456");
        update.findViewById(R.id.ripple_findpwd_confrim).performClick();
        waitForToast("修改密码成功");
        // Success logs out, putting the ID back to -1, and opens the login screen.
        waitForStarted(update, LoginActivity.class);
        assertEquals("-1", UserData.getUserID());

        LoginActivity again = loginScreen();
        logIn(again, "13800000004", "123456");
        waitForToast("用户名或密码错误");
        logIn(again, "13800000004", "abcdefg");
        waitForStarted(again, MainActivity.class);
        assertEquals("1004", UserData.getUserID());
    }

    // 5. The hidden address screen (long press in Register): presets and a typed address; an empty one is ignored.
    @Test
    public void theHiddenScreenSetsTheServerAddress() throws Exception {
        RegistActivity regist = launch(new Intent(app, RegistActivity.class));
        regist.findViewById(R.id.txt_set_url).performLongClick();
        SetUrlActivity set = launch(waitForStarted(regist, SetUrlActivity.class));
        TextView host = set.findViewById(R.id.txt_current_host);
        // The label shows Config.URL, which here is still the server's base URL.
        assertEquals("当前环境:" + server.baseUrl(), host.getText().toString());
        int[] presets = {R.id.btn_url_set_online, R.id.btn_url_set_test, R.id.btn_url_set_test_xinfangxiang};
        String[] urls = {"http://api-online.example", "http://api-test.example/app", "http://api-xfx.example/appv2_3"};
        // Each preset sets Config.URL and the label at once and shows a confirmation toast.
        for (int i = 0; i < presets.length; i++) {
            set.findViewById(presets[i]).performClick();
            assertEquals(urls[i], Config.URL);
            assertEquals("当前环境:" + urls[i], host.getText().toString());
            waitForToast("设置成功!");
        }
        // A blank address of a single space changes nothing: Config.URL stays at the last preset
        // and the test expects a shown-toast count of 0.
        type(set, R.id.edt_url_test_other, " ");
        set.findViewById(R.id.btn_url_set_other).performClick();
        assertEquals(urls[2], Config.URL);
        assertEquals(0, ShadowToast.shownToastCount());

        // Typing the server's URL restores it, and sending a code from the still-open register
        // screen checks that the app reaches the server at the address set here.
        type(set, R.id.edt_url_test_other, server.baseUrl());
        set.findViewById(R.id.btn_url_set_other).performClick();
        assertEquals(server.baseUrl(), Config.URL);
        assertEquals("当前环境:" + server.baseUrl(), host.getText().toString());
        type(regist, R.id.et_regist_phone, "13900000008");
        sendCode(regist, R.id.tv_regist_sendmail, "1", "13900000008");
    }

    // 6. Bad input is told in the order each screen checks it, and nothing is sent.
    @Test
    public void badInputIsToldInTheScreensOrder() throws Exception {
        LoginActivity login = loginScreen();
        // Each row holds the phone, the password and the expected toast. The phone is checked
        // first (empty, or ten digits), then the 6 to 8 length of the password, with 5 and 9 just
        // outside it.
        String[][] logins = {{"", "123456", "请输入正确的手机号"}, {"2380000000", "123456", "请输入正确的手机号"},
                {"13800000001", "12345", "密码长度为6-8位"}, {"13800000001", "123456789", "密码长度为6-8位"}};
        for (String[] l : logins) {
            logIn(login, l[0], l[1]);
            waitForToast(l[2]);
        }
        // None of these attempts may reach the login endpoint.
        assertFalse(asked("/customer/login"));

        RegistActivity regist = launch(new Intent(app, RegistActivity.class));
        TextView confirm = regist.findViewById(R.id.btn_regist_confrim);
        type(regist, R.id.et_regist_phone, "13900000007");
        // Confirming before any code was sent is refused first.
        tap(confirm);
        waitForToast("请获取验证码");
        type(regist, R.id.et_regist_phone, "1390000000");
        tap(regist.findViewById(R.id.tv_regist_sendmail));
        waitForToast("请输入正确的手机号");
        // 13800000001 is an existing account, so sending a register code to it is refused.
        type(regist, R.id.et_regist_phone, "13800000001");
        tap(regist.findViewById(R.id.tv_regist_sendmail));
        waitForToast("该手机号已注册");
        type(regist, R.id.et_regist_phone, "13900000007");
        String code = sendCode(regist, R.id.tv_regist_sendmail, "1", "13900000007");
        // Rows hold the code, password, repeat and toast: an empty code, then mismatched
        // passwords, then matching 5-character ones; the nickname is never typed in this test.
        String[][] registers = {{"", "abc123", "abc123", "请输入验证码"}, {code, "abc123", "abc124", "两次密码不一致"},
                {code, "abc12", "abc12", "密码长度为6-8位"}};
        for (String[] r : registers) {
            type(regist, R.id.et_regist_inputcode, r[0]);
            pwd(regist, R.id.pvl_regist_password, r[1]);
            pwd(regist, R.id.pvl_regist_password2, r[2]);
            tap(confirm);
            waitForToast(r[3]);
        }
        assertFalse(asked("/customer/doRegister"));

        UpdatePassWordActivity update = launch(new Intent(app, UpdatePassWordActivity.class));
        // Each row fills one more field than the one before and so traces the order of checks: old
        // password empty, then too short, new empty, then too short, repeat empty, then repeat
        // different.
        String[][] updates = {{"", "", "", "请输入登录密码"}, {"123", "", "", "密码长度为6-8位"},
                {"123456", "", "", "请输入新密码"}, {"123456", "abc", "", "密码长度为6-8位"},
                {"123456", "abcdef", "", "请再次输入新密码"}, {"123456", "abcdef", "abcdeg", "两次输入的密码不一致"}};
        for (String[] u : updates) {
            pwd(update, R.id.et_ond_pas, u[0]);
            pwd(update, R.id.et_new_pas, u[1]);
            pwd(update, R.id.et_update_pas_again, u[2]);
            update.findViewById(R.id.ripple_findpwd_confrim).performClick();
            waitForToast(u[3]);
        }
        assertFalse(asked("/customer/modifyPassword"));
    }

    // 7. The user info screen (side-menu portrait) and binding a phone or a card (settings).
    @Test
    public void userInfoAndBindingScreens() throws Exception {
        LoginActivity login = loginScreen();
        logIn(login, "13800000001", "123456");
        waitForStarted(login, MainActivity.class);
        MainActivity main = start();
        main.findViewById(R.id.iv_member_management_portrait).performClick();
        UserInfoActivity info = launch(waitForStarted(main, UserInfoActivity.class));
        // The mobile field fills in after the screen opens, so the test waits for it before
        // asserting.
        waitFor(() -> "13800000001".equals(text(info.getWindow().getDecorView(), R.id.tv_userinfo_mobile)));
        assertEquals("13800000001", text(info.getWindow().getDecorView(), R.id.tv_userinfo_mobile));
        // The token status text is the one this test expects for user 1001.
        assertEquals("已认证", text(info.getWindow().getDecorView(), R.id.tv_userinfo_token_status));
        info.findViewById(R.id.rl_userinfo_token).performClick();
        waitForStarted(info, UserInfoTokenActivity.class);

        SettingActivity settings = launch(new Intent(app, SettingActivity.class));
        // The bind-phone screen is only opened; card binding is walked through its three steps to
        // the final toast.
        settings.findViewById(R.id.rl_bind_phone).performClick();
        launch(waitForStarted(settings, BindMobilePhoneActivity.class));
        settings.findViewById(R.id.rl_bind_card).performClick();
        Activity step = launch(waitForStarted(settings, BindCardStepOneActivity.class));
        // Each step's next button starts the following step, and the last step's done button shows
        // the toast.
        step.findViewById(R.id.ripple_next_step).performClick();
        step = launch(waitForStarted(step, BindCardStepTwoActivity.class));
        step.findViewById(R.id.ripple_next_step).performClick();
        step = launch(waitForStarted(step, BindCardStepThreeActivity.class));
        step.findViewById(R.id.ripple_done).performClick();
        waitForToast("完成");
    }
}
