/*
 * Drives the account screens end to end under Robolectric against the loan server on port 9090. It
 * covers logging in from the 我的 tab, registering and reaching the identity form, resetting and
 * changing passwords, logging out, logging in again at start, and form validation messages. Most
 * tests first create their own user with loginNewUser. They then open screens through
 * HomeActivity's 我的 tab (mine) or directly with start, and follow each screen the app asks for
 * with next. Server answers arrive on the main looper, so every wait goes through waitUntil;
 * SweetAlert dialogs are found by title with sweet and dismissed with confirm.
 */
package com.wellalia.wowojin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.AppTestCase;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.activity.auth.BasicInfoActivity;
import com.wellalia.wowojin.activity.mine.ForgetPswActivity;
import com.wellalia.wowojin.activity.mine.LoginActivity;
import com.wellalia.wowojin.activity.mine.MineHomeActivity;
import com.wellalia.wowojin.activity.mine.RegisterActivity;
import com.wellalia.wowojin.activity.mine.SecuritySettingActivity;
import com.wellalia.wowojin.activity.mine.SettingActivity;
import com.wellalia.wowojin.activity.mine.UpdateLoginPswActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.utils.Des3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestCase {
    /**
     * Holds the controller of the HomeActivity built by the last mine() call; backHome drives this
     * controller's lifecycle, so mine() has to run first.
     */
    private ActivityController<HomeActivity> home;

    /** The 我的 tab of a fresh HomeActivity. */
    private MineHomeActivity mine() {
        // setup takes the activity through create, start and resume, so the tab host and its child
        // activities exist before the tab switch.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((TabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab content runs as child activities under HomeActivity's LocalActivityManager and is
        // looked up there by tab id.
        return (MineHomeActivity) home.get().getLocalActivityManager().getActivity("TAB_MINE");
    }

    /** Comes back to HomeActivity after another screen closed. */
    private void backHome() {
        // Pausing and resuming the host re-runs its resume handling, after which the tests expect
        // the 我的 views to show the current login state.
        home.pause().resume();
    }

    private static void click(Activity activity, int id) {
        // performClick runs the click listener at once, but any server call the listener starts
        // still needs waitUntil.
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the 我的 row with this label. */
    private static void row(MineHomeActivity mine, String label) {
        // Searches the four row groups in order and clicks the first child whose visible texts
        // include label; texts skips hidden views, so a hidden row never matches.
        for (int id : new int[] {R.id.mine_home_linear1, R.id.mine_home_linear2, R.id.mine_home_linear3, R.id.mine_home_linear4}) {
            ViewGroup linear = mine.findViewById(id);
            for (int i = 0; i < linear.getChildCount(); i++) {
                if (texts(linear.getChildAt(i)).contains(label)) {
                    linear.getChildAt(i).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static SweetAlertDialog sweet(String title) {
        // Polls, running the main looper, until the newest dialog shows this title; if there is no
        // dialog yet, the lookup throws and the wait ends with an AssertionError.
        waitUntil(() -> title.equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog dialog) {
        // Clicking the SweetAlert confirm button runs whatever confirm listener the screen set on
        // it.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // getError returns the message that setError put on the field; null means the field passed
        // its check.
        return error == null ? null : error.toString();
    }

    private static boolean loginWorks(String username, String password) {
        WWJApplication.setUserToken(null);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username_edit, username);
        type(login, R.id.login_psw_edit, password);
        // Counting toasts before the click lets the wait end on either outcome: a new toast when
        // login fails, or the screen finishing when it succeeds.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.login_submit);
        waitUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // Returns true only when the login screen closed, which these tests treat as a successful
        // login.
        return login.isFinishing();
    }

    private static String savedPassword() {
        // Returns the password the app keeps, Des3-encoded, in the "user" preferences; it is empty
        // when none is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("password", "");
    }

    private static void logout() {
        // Clears only the in-memory login; the username and password saved in preferences stay in
        // place.
        WWJApplication.setUserToken(null);
        WWJApplication.setAccount(null);
    }

    @Test
    public void logsInFromTheMineTab() throws Exception {
        String username = loginNewUser("secret1");
        // The user now exists on the server but the app is logged out, so the 我的 tab offers its
        // login button.
        logout();
        MineHomeActivity mine = mine();
        click(mine, R.id.mine_top_login_btn);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_username_edit, username);
        type(login, R.id.login_psw_edit, "wrong12");
        click(login, R.id.login_submit);
        // A wrong password is answered with this toast, and the login screen stays open for a
        // second try.
        waitUntil(() -> "用户名或密码错误".equals(lastToast()));
        type(login, R.id.login_psw_edit, "secret1");
        click(login, R.id.login_submit);
        waitUntil(login::isFinishing);
        // Lets the 我的 tab react to the finished login before its header is checked.
        backHome();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_top_logged).getVisibility());
        assertEquals(username, ((TextView) mine.findViewById(R.id.mine_top_name)).getText().toString());
    }

    @Test
    public void registersAndOpensTheIdentityForm() throws Exception {
        // Builds an 11-digit number from "138" plus the nanosecond clock modulo 10^8, zero-padded;
        // for example 4567 gives 13800004567.
        String phone = "138" + String.format("%08d", System.nanoTime() % 100000000L);
        MineHomeActivity mine = mine();
        click(mine, R.id.mine_top_regist_btn);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.register_phone_edit, phone);
        click(register, R.id.register_send_code);
        waitUntil(() -> "已发送短信".equals(lastToast()));
        click(register, R.id.register_province_edit);
        // Picks the first province; for that province, index 1 of the city list is expected to be
        // 宁波市.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(register, R.id.register_city_edit);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("宁波市", ((TextView) register.findViewById(R.id.register_city_edit)).getText().toString());
        type(register, R.id.register_username_edit, phone);
        type(register, R.id.register_code_edit, server.smsCode(phone));
        type(register, R.id.register_psw_edit, "secret1");
        type(register, R.id.register_psw_again_edit, "secret1");
        click(register, R.id.register_psw_submit);
        // Registration succeeds with a dialog; its confirm button closes the register screen and
        // opens the identity form.
        confirm(sweet("注册成功，您还没有认证"));
        waitUntil(register::isFinishing);
        BasicInfoActivity basic = next(BasicInfoActivity.class);
        assertTrue(texts(basic.getWindow().getDecorView()).contains("资格认证"));
        // Registering also stores the password, Des3-encoded, in the user preferences.
        assertEquals("secret1", Des3.decode(savedPassword()));
        logout();
        assertTrue(loginWorks(phone, "secret1"));
        // The city picked at registration is still the chosen city after logging in again.
        assertEquals("宁波市", WWJApplication.getChooseCity());
    }

    @Test
    public void failedFetchesAfterRegisteringStayShown() throws Exception {
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        // Requests a code from the server directly, skipping the send-code button, so
        // server.smsCode has one to return.
        post("http://api.example:9090/wwk/user/registercode", "{\"telPhone\":\"" + phone + "\"}");
        // Started directly; the city text is set by hand below, which skips the province and city
        // pickers.
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_phone_edit, phone);
        ((TextView) register.findViewById(R.id.register_city_edit)).setText("杭州市");
        type(register, R.id.register_username_edit, phone);
        type(register, R.id.register_code_edit, server.smsCode(phone));
        type(register, R.id.register_psw_edit, "secret1");
        type(register, R.id.register_psw_again_edit, "secret1");
        click(register, R.id.register_psw_submit);
        SweetAlertDialog dialog = sweet("注册成功，您还没有认证");
        // Dropping the token makes the next account-state fetch fail, and that failure must not
        // hide the registration dialog.
        logout();
        ManagerFactory.getInstance().getUserManager().getAccountFillingState();
        sweet("进入认证页面失败!");
        assertTrue(dialog.isShowing());
        confirm(dialog); // the button still asks for the identity info
        // Confirming brings a loading dialog and then the failure dialog again, while the
        // registration dialog stays open.
        sweet("Loading");
        sweet("进入认证页面失败!");
        assertTrue(dialog.isShowing());
        assertEquals("请先登录", dialog.getContentText());
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        String username = loginNewUser("secret1");
        logout();
        click(mine(), R.id.mine_top_login_btn);
        // The forgotten-password screen is reached through the login screen's link rather than
        // opened directly.
        click(next(LoginActivity.class), R.id.login_forget_text);
        ForgetPswActivity forget = next(ForgetPswActivity.class);
        type(forget, R.id.forget_phone_edit, username);
        click(forget, R.id.forget_send_code);
        waitUntil(() -> "已发送短信".equals(lastToast()));
        type(forget, R.id.forget_code_edit, server.smsCode(username));
        type(forget, R.id.forget_psw_edit, "newpass1");
        type(forget, R.id.forget_psw_again_edit, "newpass1");
        click(forget, R.id.forget_psw_submit);
        confirm(sweet("修改密码成功,请重新登录"));
        assertTrue(forget.isFinishing());
        // The new password works and the old one is refused, which shows the reset reached the
        // server.
        assertTrue(loginWorks(username, "newpass1"));
        assertFalse(loginWorks(username, "secret1"));
    }

    @Test
    public void logsOutFromSettings() throws Exception {
        loginNewUser("secret1");
        MineHomeActivity mine = mine();
        row(mine, "设置");
        SettingActivity setting = next(SettingActivity.class);
        // This logout clears more than logout() does, because the saved username and password are
        // removed as well.
        click(setting, R.id.set_logout_rel);
        assertTrue(setting.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).contains("username"));
        assertEquals("", savedPassword());
        // Back on the tab, the header must switch from the logged-in block to the logged-out one.
        backHome();
        assertNull(WWJApplication.getUserToken());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_top_un_logged).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_top_logged).getVisibility());
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        String username = loginNewUser("secret1");
        row(mine(), "账户安全");
        click(next(SecuritySettingActivity.class), R.id.safe_update_login_psw);
        UpdateLoginPswActivity update = next(UpdateLoginPswActivity.class);
        type(update, R.id.update_old_psw_edit, "wrong12");
        type(update, R.id.update_new_psw_edit, "newpass1");
        type(update, R.id.update_new_psw_again_edit, "newpass1");
        click(update, R.id.update_psw_submit);
        // A wrong old password is refused with this dialog, and the form keeps the new passwords
        // already typed for the retry.
        confirm(sweet("修改密码失败!"));
        type(update, R.id.update_old_psw_edit, "secret1");
        click(update, R.id.update_psw_submit);
        confirm(sweet("修改密码成功,请重新登录"));
        // A successful change logs the user out and asks for the login screen next.
        next(LoginActivity.class);
        assertNull(WWJApplication.getUserToken());
        assertFalse(loginWorks(username, "secret1"));
        assertTrue(loginWorks(username, "newpass1"));
    }


    @Test
    public void passwordChangeAnsweredWhileTheUserIsAwayIsShown() throws Exception {
        loginNewUser("secret1");
        // Built directly rather than through start, so the test can move its lifecycle afterwards.
        ActivityController<UpdateLoginPswActivity> update = Robolectric.buildActivity(UpdateLoginPswActivity.class).setup();
        type(update.get(), R.id.update_old_psw_edit, "secret1");
        type(update.get(), R.id.update_new_psw_edit, "newpass1");
        type(update.get(), R.id.update_new_psw_again_edit, "newpass1");
        click(update.get(), R.id.update_psw_submit);
        // Stopping the screen before the answer arrives checks that the result dialog is still
        // shown when the user comes back.
        update.pause().stop();
        SweetAlertDialog done = sweet("修改密码成功,请重新登录");
        update.restart().resume();
        assertTrue(done.isShowing());
    }

    @Test
    public void startLogsInAgainWithTheSavedPassword() throws Exception {
        // Des3 returns non-ASCII text and symbols unchanged after encoding and decoding.
        assertEquals("密码Ab1!", Des3.decode(Des3.encode("密码Ab1!")));
        // A password containing a space checks that the saved copy survives the round trip
        // exactly.
        String username = loginNewUser("pass word1");
        assertEquals("pass word1", Des3.decode(savedPassword()));
        logout();
        // Re-running the application's onCreate acts as a fresh start, which should log in again
        // from the saved username and password.
        RuntimeEnvironment.getApplication().onCreate();
        waitUntil(() -> WWJApplication.getUserToken() != null);
        assertEquals(username, WWJApplication.getAccount().getUsername());
    }

    @Test
    public void showsTheValidationMessages() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // Sending a code with an empty phone field is refused with a toast.
        click(register, R.id.register_send_code);
        assertEquals("请输入手机号码", lastToast());
        type(register, R.id.register_psw_edit, "secret1");
        type(register, R.id.register_psw_again_edit, "secret2");
        click(register, R.id.register_psw_submit);
        assertEquals("两次输入的密码不一致", error(register, R.id.register_psw_again_edit));

        ForgetPswActivity forget = start(ForgetPswActivity.class);
        type(forget, R.id.forget_phone_edit, "13900000000");
        type(forget, R.id.forget_psw_edit, "secret1");
        type(forget, R.id.forget_psw_again_edit, "secret2");
        click(forget, R.id.forget_psw_submit);
        assertEquals("两次输入的密码不一致", error(forget, R.id.forget_psw_again_edit));
        // A single submit reports several field errors at once: the password mismatch and the
        // empty code.
        assertEquals("验证码不能为空", error(forget, R.id.forget_code_edit));

        loginNewUser("secret1");
        UpdateLoginPswActivity update = start(UpdateLoginPswActivity.class);
        // A five-letter new password is expected to fail the format check.
        type(update, R.id.update_new_psw_edit, "short");
        click(update, R.id.update_psw_submit);
        assertEquals("请输入原密码", error(update, R.id.update_old_psw_edit));
        assertEquals("无效的密码格式", error(update, R.id.update_new_psw_edit));
        // Validation errors appear only on the fields, so no dialog was created in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
