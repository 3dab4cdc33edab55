/*
 * Exercises the account screens end to end against the test server. Each test opens an activity
 * with Robolectric, fills EditTexts, clicks views found by their visible text, and then checks the
 * next started activity, the toasts, the con_data preferences and the application's login flag. A
 * password login stores loginType 1 with username and password, a third-party login stores 2 with
 * access_token and thirdlogintype, and after logout loginType reads 0. Several tests clear the
 * login flag and call nextStart() to show that a fresh start logs in again from those stored
 * values. Verification codes are read back from the server's codes map.
 */
package com.mitemex.meiyin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.ServerTest;
import com.mitemex.meiyin.loginregister.RegisterSuccessActivity;
import com.norvotra.meiyin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Accounts: log in, stay logged in, third-party login, register, reset password, log out. */
public class AccountsTest extends ServerTest {

    /**
     * This is the server's message for a bad name or password. It only arrives with the server's
     * answer, so tests wait for it as a toast.
     */
    private static final String WRONG = "用户名或密码错误";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences saved() {
        return app().getSharedPreferences("con_data", Context.MODE_PRIVATE);
    }

    /**
     * setup() runs the full create-to-resume sequence, so the returned activity is laid out and
     * its views can be clicked.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app(), type)).setup().get();
    }

    /** Clicks the last view that shows the text (below the header, which may show the same word). */
    private static void click(Activity activity, String text) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // so several views can match.
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match in traversal order is clicked. When nothing matches, the list is empty
        // and get(-1) throws IndexOutOfBoundsException.
        views.get(views.size() - 1).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the login form and clicks 登录. */
    private static LoginActivity logIn(String name, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        click(login, "登录");
        return login;
    }

    private static boolean toastIs(String text) throws Exception {
        // This polls because the toast is shown only after the server responds.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInOpensMainAndTheNextStartLogsInAgain() throws Exception {
        LoginActivity login = logIn("buyer", "buyer123");
        // A correct password login must start the main screen and store loginType 1 together with
        // the typed name and password.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(1, saved().getInt("loginType", 0));
        assertEquals("buyer", saved().getString("username", null));
        assertEquals("buyer123", saved().getString("password", null));
        // With the in-memory flag cleared, the restart can only succeed by logging in again from
        // the stored credentials.
        MeiYinApplication.getInstance().setLogin(false);
        assertEquals(MainActivity.class.getName(), nextStart());
        assertTrue(MeiYinApplication.getInstance().isLogin());
    }

    @Test
    public void emptyNameOrPasswordShowsTheHint() throws Exception {
        // Empty fields are rejected before any request is made, so the hint toast is read at once
        // instead of being awaited.
        logIn("", "buyer123");
        assertEquals(app().getString(R.string.hint_username_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        logIn("buyer", "");
        assertEquals(app().getString(R.string.hint_password_can_not_be_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = logIn("buyer", "nope");
        assertTrue(toastIs(WRONG));
        // No started activity and a false login flag mean the failed login leaves the user on the
        // login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(MeiYinApplication.getInstance().isLogin());
    }

    @Test
    public void thirdPartyLoginMakesTheUserSavesTypeTwoAndTheNextStartLogsInAgain() throws Exception {
        // Counting the users first lets the test show that the QQ login creates exactly one new
        // user.
        int users = server.data.table("users").size();
        LoginActivity login = open(LoginActivity.class);
        click(login, "QQ");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(users + 1, server.data.table("users").size());
        JSONObject user = server.data.find("users", "thirdType", "qq");
        // The stored access_token must equal the token the server saved for the new QQ user,
        // because later starts log in with it.
        assertEquals(user.getString("thirdToken"), saved().getString("access_token", null));
        assertEquals(2, saved().getInt("loginType", 0));
        assertEquals("qq", saved().getString("thirdlogintype", null));
        // A second third-party login through 微信 follows. The restart after it must still reach the
        // main screen from whatever third-party values are then stored.
        LoginActivity weixin = open(LoginActivity.class);
        click(weixin, "微信");
        assertEquals(MainActivity.class.getName(), nextStarted(weixin).getComponent().getClassName());
        MeiYinApplication.getInstance().setLogin(false);
        assertEquals(MainActivity.class.getName(), nextStart());
        assertTrue(MeiYinApplication.getInstance().isLogin());
    }

    @Test
    public void registerThenThePhoneAndPasswordLogIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, "注册");
        RegisterActivity register = start(nextStarted(login));
        type(register, R.id.et_register_tel, "13900000009");
        register.findViewById(R.id.btn_send).performClick();
        assertTrue(toastIs("发送成功"));
        // The code is taken from server.codes under the phone number, but only after the 发送成功
        // toast shows that the server answered the send.
        type(register, R.id.et_verify_code, server.codes.get("13900000009"));
        type(register, R.id.et_input_pwd, "new123");
        register.findViewById(R.id.register_confirm).performClick();
        assertEquals(RegisterSuccessActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // The newly registered phone number and password must then work as an ordinary password
        // login.
        assertEquals(MainActivity.class.getName(), nextStarted(logIn("13900000009", "new123")).getComponent().getClassName());
    }

    @Test
    public void registerRefusesAWrongCodeAndAnEmptyPhone() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        register.findViewById(R.id.btn_send).performClick();
        // With the phone field empty, the send button only shows the hint and sends nothing, so
        // the toast is read directly.
        assertEquals(app().getString(R.string.hint_phone_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_register_tel, "13900000008");
        register.findViewById(R.id.btn_send).performClick();
        assertTrue(toastIs("发送成功"));
        // Prefixing x gives a code that cannot equal the one the server sent.
        type(register, R.id.et_verify_code, "x" + server.codes.get("13900000008"));
        type(register, R.id.et_input_pwd, "new123");
        register.findViewById(R.id.register_confirm).performClick();
        assertTrue(toastIs("验证码错误"));
        // The wrong code must leave register on screen, with no success screen started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void resetPasswordThenTheNewOneLogsInAndTheOldOneFails() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, "忘记密码");
        ForgetPasswordActivity forget = start(nextStarted(login));
        type(forget, R.id.et_forget_pwd_tel, "13800000001");
        forget.findViewById(R.id.btn_get_verify_code).performClick();
        assertTrue(toastIs("发送成功"));
        type(forget, R.id.et_forget_pwd_verify_code, server.codes.get("13800000001"));
        type(forget, R.id.et_forget_pwd_new_pwd, "fresh456");
        forget.findViewById(R.id.btn_forget_pwd_confirm).performClick();
        // The reset screen finishes itself once the server accepts the new password, so that is
        // awaited before trying the new password.
        assertTrue(waitFor(forget::isFinishing));
        assertEquals(MainActivity.class.getName(), nextStarted(logIn("designer", "fresh456")).getComponent().getClassName());
        // The designer's old password must now fail with the server's wrong-password message.
        logIn("designer", "design123");
        assertTrue(toastIs(WRONG));
    }

    @Test
    public void logOutFromTheSideMenuClearsTheLoginAndTheNextStartShowsLogin() throws Exception {
        MainActivity main = start(nextStarted(logIn("buyer", "buyer123")));
        main.findViewById(R.id.tv_left_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.config_exit), shadowOf(dialog).getMessage().toString());
        // Confirming the exit dialog must start LoginActivity, finish the main screen, reset
        // loginType to 0 and clear the flag, so the next start shows login.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(0, saved().getInt("loginType", 0));
        assertFalse(MeiYinApplication.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), nextStart());
    }
}
