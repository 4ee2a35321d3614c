/*
 * Robolectric tests that drive the app's wallet screens end to end against the test server
 * inherited from AppTestCase: the wallet tab inside HomeActivity, recharge, withdraw, withdraw
 * confirm, records and the WeChat pay result screen. Most tests log in a new user, may credit a
 * balance through the server, click through the screens with the helpers at the bottom, and then
 * check shown text, toasts, dialog titles or the server's wallet log page fetched over HTTP. The
 * helpers chain together: walletTab opens the tab, recharge and withdrawScreen click through and
 * wait for the next started activity, and submit waits for the result dialog to leave its progress
 * state. Two tests pause and stop a screen while a request is pending, then restart it to check
 * that the outcome still reaches it.
 */
package com.wellalia.wowojin.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellalia.wowojin.AppTestCase;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.activity.auth.AccountConfirmActivity;
import com.wellalia.wowojin.activity.wallet.RechargeActivity;
import com.wellalia.wowojin.activity.wallet.WalletActivity;
import com.wellalia.wowojin.activity.wallet.WalletRecordsActivity;
import com.wellalia.wowojin.activity.wallet.WithdrawDepositActivity;
import com.wellalia.wowojin.activity.wallet.WithdrawDepositConfirmActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.wxapi.WXPayEntryActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class WalletJobsTest extends AppTestCase {

    @Test
    public void walletTabShowsTheBalance() throws Exception {
        // The value returned by loginNewUser is what the server credits, and the tab shows the
        // balance with two decimals.
        server.credit(loginNewUser("secret1"), 123.45);
        balanceShown(walletTab(), "123.45");
    }

    @Test
    public void weChatRechargeIsNotPaidAndLeavesTheBalance() throws Exception {
        // The pay screen reports the recharge as cancelled, so going back must still show the
        // credited 50.00, while the server log records 12.34 as pending WeChat recharge.
        server.credit(loginNewUser("secret1"), 50);
        WXPayEntryActivity result = recharge(walletTab(), "12.34");
        assertEquals("充值取消", text(result, R.id.pay_result_text));
        find(result, R.id.recharge_finished).performClick();
        balanceShown(walletTab(next(HomeActivity.class)), "50.00");
        assertTrue(walletLog().contains("微信充值（待支付）</td><td>12.34</td>"));
    }


    @Test
    public void rechargeAnsweredWhileTheUserIsAwayEndsTheProgress() throws Exception {
        loginNewUser("secret1");
        ActivityController<RechargeActivity> recharge = Robolectric.buildActivity(RechargeActivity.class).setup();
        type(recharge.get(), R.id.recharge_edit_input, "12.34");
        find(recharge.get(), R.id.recharge_submit).performClick();
        // The dialog is captured before the stop so that the wait below watches the dialog opened
        // by this submit.
        Dialog pending = ShadowDialog.getLatestDialog();
        // Stopping the screen while the recharge request is in flight checks that the progress
        // dialog is still dismissed and that the pay screen is still started once the screen
        // resumes.
        recharge.pause().stop();
        waitUntil(() -> !pending.isShowing());
        recharge.restart().resume();
        next(WXPayEntryActivity.class);
    }

    @Test
    public void withdrawToAlipayLowersTheBalance() throws Exception {
        server.credit(loginNewUser("secret1"), 300);
        WithdrawDepositConfirmActivity confirm = withdrawScreen(walletTab(), "100", R.id.withdraw_alipay_rel);
        type(confirm, R.id.withdraw_alipay_account_input, "pay@example.com");
        type(confirm, R.id.withdraw_alipay_name_input, "张三");
        assertEquals("提现申请成功!", submit(confirm));
        // Confirming the success dialog leads back to HomeActivity, where 300 minus 100 must show
        // as 200.00.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        balanceShown(walletTab(next(HomeActivity.class)), "200.00");
    }

    @Test
    public void withdrawResultWaitsWhileTheScreenIsAway() throws Exception {
        server.credit(loginNewUser("secret1"), 300);
        find(walletTab(), R.id.wallet_image_2).performClick();
        WithdrawDepositActivity withdraw = next(WithdrawDepositActivity.class);
        type(withdraw, R.id.withdraw_edit_input, "100");
        find(withdraw, R.id.withdraw_submit).performClick();
        // The confirm screen is built from the intent the withdraw screen started, not through
        // next(), so the test holds a controller that can pause and stop it.
        ActivityController<WithdrawDepositConfirmActivity> controller = Robolectric.buildActivity(
                WithdrawDepositConfirmActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        type(controller.get(), R.id.withdraw_alipay_account_input, "pay@example.com");
        type(controller.get(), R.id.withdraw_alipay_name_input, "张三");
        find(controller.get(), R.id.withdraw_submit).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        controller.pause().stop();
        // While the screen is stopped, the dialog must still move out of its progress state.
        waitUntil(() -> dialog.getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        controller.restart().resume();
        // After restart the same dialog is still showing, with the success title.
        assertTrue(dialog.isShowing());
        assertEquals("提现申请成功!", dialog.getTitleText());
    }

    @Test
    public void recordsPageShowsTheUsersWalletLog() throws Exception {
        server.credit(loginNewUser("secret1"), 88);
        find(walletTab(), R.id.wallet_image_3).performClick();
        WalletRecordsActivity records = next(WalletRecordsActivity.class);
        // The records WebView loads the server's wallet log page for the current user's token.
        String url = shadowOf((WebView) find(records, R.id.loan_orders_content)).getLastLoadedUrl();
        assertTrue(url.endsWith("/wwk/wallet/walletLog/" + WWJApplication.getUserToken()));
        String page = get(url);
        // A credit of 88 is listed as balance 88.00 and as an entry labelled 后台入账.
        assertTrue(page.contains("余额：88.00") && page.contains("后台入账"));
    }

    @Test
    public void recordsPagePassesOnTheCertificationStates() throws Exception {
        loginNewUser("secret1");
        find(walletTab(), R.id.wallet_image_3).performClick();
        next(WalletRecordsActivity.class);
        // This call is made directly on the user manager while the records screen is open, and the
        // test expects AccountConfirmActivity to be started as a result.
        ManagerFactory.getInstance().getUserManager().getAccountFillingState();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AccountConfirmActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amountsOutsideZeroToFiveThousandAreRefused() throws Exception {
        loginNewUser("secret1");
        WalletActivity wallet = walletTab();
        find(wallet, R.id.wallet_image_1).performClick();
        RechargeActivity recharge = next(RechargeActivity.class);
        // Empty, zero and 5000.01 are each refused with a toast, while exactly 5000 is accepted,
        // as rechargeIsSentInCents shows.
        assertEquals("请填写充值金额", refusal(recharge, R.id.recharge_edit_input, "", R.id.recharge_submit));
        assertEquals("充值金额必须大于0", refusal(recharge, R.id.recharge_edit_input, "0", R.id.recharge_submit));
        assertEquals("单次充值金额不能大于5000", refusal(recharge, R.id.recharge_edit_input, "5000.01", R.id.recharge_submit));
        find(wallet, R.id.wallet_image_2).performClick();
        WithdrawDepositActivity withdraw = next(WithdrawDepositActivity.class);
        assertEquals("请输入提现金额", refusal(withdraw, R.id.withdraw_edit_input, "", R.id.withdraw_submit));
        assertEquals("提现金额必须大于0", refusal(withdraw, R.id.withdraw_edit_input, "0", R.id.withdraw_submit));
        assertEquals("单次提现金额不能大于5000", refusal(withdraw, R.id.withdraw_edit_input, "5000.01", R.id.withdraw_submit));
        // Earlier screens were consumed by next(), so null here means none of the refused submits
        // started an activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLoneDecimalPointIsNoAmount() throws Exception {
        loginNewUser("secret1");
        WalletActivity wallet = walletTab();
        find(wallet, R.id.wallet_image_1).performClick();
        // A lone "." is treated like an empty field, giving the same message as "".
        assertEquals("请填写充值金额", refusal(next(RechargeActivity.class), R.id.recharge_edit_input, ".", R.id.recharge_submit));
        find(wallet, R.id.wallet_image_2).performClick();
        assertEquals("请输入提现金额", refusal(next(WithdrawDepositActivity.class), R.id.withdraw_edit_input, ".", R.id.withdraw_submit));
        // No dialog at all means no request was begun.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rechargeIsSentInCents() throws Exception {
        loginNewUser("secret1");
        // 0.29 times 100 in double arithmetic is 28.999999999999996, so a conversion to cents that
        // truncated would log 0.28 rather than 0.29.
        recharge(walletTab(), "0.29");
        recharge(walletTab(), "5000");
        String log = walletLog();
        assertTrue(log.contains("<td>0.29</td>") && log.contains("<td>5000.00</td>"));
    }

    @Test
    public void weChatPayResultsAreShown() {
        // Error code 0 matches BaseResp.ErrCode.ERR_OK.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
        assertEquals("充值成功", text(start(WXPayEntryActivity.class, paid), R.id.pay_result_text));
        // A copy of the paid intent with code -1 (ERR_COMM) and an error string, which the screen
        // shows in pay_result_msg.
        Intent failed = new Intent(paid).putExtra(WXAPIFactory.EXTRA_ERR_CODE, -1).putExtra(WXAPIFactory.EXTRA_ERR_STR, "签名错误");
        WXPayEntryActivity shown = start(WXPayEntryActivity.class, failed);
        assertEquals("充值失败", text(shown, R.id.pay_result_text));
        assertEquals("签名错误", text(shown, R.id.pay_result_msg));
    }

    @Test
    public void withdrawTypesReachTheServerAndTheBalanceBoundsThem() throws Exception {
        server.credit(loginNewUser("secret1"), 100);
        WithdrawDepositConfirmActivity bank = withdrawScreen(walletTab(), "30", R.id.withdraw_tenpay_rel);
        // A name is filled in but no bank has been picked yet, so submit is refused.
        assertEquals("请选择开户银行", refusal(bank, R.id.withdraw_bank_name_input, "李四", R.id.withdraw_submit));
        find(bank, R.id.withdraw_bank_linear).performClick();
        // Picking list item 1 shows 农业银行, which the server log records as ABC.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("农业银行", text(bank, R.id.withdraw_bank));
        type(bank, R.id.withdraw_bank_account_input, "6228480000000000");
        assertEquals("提现申请成功!", submit(bank));

        WithdrawDepositConfirmActivity weixin = withdrawScreen(walletTab(), "20", R.id.withdraw_weix_rel);
        type(weixin, R.id.withdraw_wx_account_input, "wx-lisi");
        type(weixin, R.id.withdraw_wx_name_input, "李四");
        assertEquals("提现申请成功!", submit(weixin));
        String log = walletLog();
        assertTrue(log.contains("<td>银行卡 ABC 6228480000000000 李四</td>") && log.contains("<td>微信 wx-lisi 李四</td>"));

        // After withdrawing 30 and 20 from 100, 50 remains, so 50.01 is one cent too much and must
        // fail with 余额不足 while the balance stays 50.00.
        WithdrawDepositConfirmActivity tooMuch = withdrawScreen(walletTab(), "50.01", R.id.withdraw_alipay_rel);
        type(tooMuch, R.id.withdraw_alipay_account_input, "pay@example.com");
        type(tooMuch, R.id.withdraw_alipay_name_input, "李四");
        assertEquals("提现申请失败!", submit(tooMuch));
        assertEquals("余额不足", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        balanceShown(walletTab(), "50.00");
    }

    /**
     * Each call starts a new HomeActivity.
     */
    private static WalletActivity walletTab() {
        return walletTab(start(HomeActivity.class));
    }

    /**
     * Tab 1 is switched to, and the main looper is idled so the embedded wallet activity exists
     * before it is looked up by HomeActivity.TAB_WALLET.
     */
    private static WalletActivity walletTab(HomeActivity home) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (WalletActivity) home.getLocalActivityManager().getActivity(HomeActivity.TAB_WALLET);
    }

    /**
     * The balance is polled with waitUntil, since it is filled in after the screen is shown.
     */
    private static void balanceShown(WalletActivity wallet, String balance) {
        waitUntil(() -> balance.equals(text(wallet, R.id.totalBalance)));
    }

    /**
     * Clicks through to the recharge screen, submits the amount and waits for the started WeChat
     * pay result screen, which is returned.
     */
    private static WXPayEntryActivity recharge(WalletActivity wallet, String amount) {
        find(wallet, R.id.wallet_image_1).performClick();
        RechargeActivity recharge = next(RechargeActivity.class);
        type(recharge, R.id.recharge_edit_input, amount);
        find(recharge, R.id.recharge_submit).performClick();
        // The pay screen is only started after the request completes, so next() would fail if
        // called before this wait.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(WXPayEntryActivity.class);
    }

    /**
     * way is the view id of the payout choice (Alipay, bank or WeChat) that is clicked before
     * submitting.
     */
    private static WithdrawDepositConfirmActivity withdrawScreen(WalletActivity wallet, String amount, int way) {
        find(wallet, R.id.wallet_image_2).performClick();
        WithdrawDepositActivity withdraw = next(WithdrawDepositActivity.class);
        type(withdraw, R.id.withdraw_edit_input, amount);
        find(withdraw, way).performClick();
        find(withdraw, R.id.withdraw_submit).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(WithdrawDepositConfirmActivity.class);
    }

    /** Submits the confirm page and returns the title of the result dialog. */
    private static String submit(WithdrawDepositConfirmActivity confirm) {
        // The latest dialog after the click is the one for this submit; its title is read only
        // once it is no longer a progress dialog.
        find(confirm, R.id.withdraw_submit).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog.getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        return dialog.getTitleText();
    }

    /**
     * Types the value, clicks the button and returns the latest toast text.
     */
    private static String refusal(Activity screen, int input, String value, int button) {
        type(screen, input, value);
        find(screen, button).performClick();
        return lastToast();
    }

    private static void type(Activity screen, int id, String value) {
        ((TextView) find(screen, id)).setText(value);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    /**
     * Fetches the server's wallet log page for the logged-in user's token as HTML text.
     */
    private static String walletLog() throws Exception {
        return get("http://app.example:9090/wwk/wallet/walletLog/" + WWJApplication.getUserToken());
    }

    /**
     * Reads the whole response body as UTF-8; try-with-resources closes the stream even if reading
     * throws.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
