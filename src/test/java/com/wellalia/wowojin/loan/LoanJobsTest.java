/*
 * Drives the loan screens end to end under Robolectric against the HTTP server that the test URLs
 * reach. Each test sets up a fresh user through direct HTTP posts and opens a screen from the home
 * grid or the mine tab. It then fills in the amount and term, confirms the SweetAlert dialog and
 * follows the started activities to a result screen or an order list. Web-backed screens are
 * checked by fetching the URL their WebView last loaded, and by calling the page's JavaScript
 * bridge, named service, through reflection. Several tests stop a screen while its request is
 * pending and resume it later, to check that the answer is still acted on.
 */
package com.wellalia.wowojin.loan;

import static cn.pedant.SweetAlert.R.id.confirm_button;
import static cn.pedant.SweetAlert.R.id.content_text;
import static cn.pedant.SweetAlert.R.id.title_text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellalia.wowojin.AppTestCase;
import com.wellalia.wowojin.IConstant;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.activity.auth.AccountConfirmActivity;
import com.wellalia.wowojin.activity.auth.BasicInfoActivity;
import com.wellalia.wowojin.activity.cash_loan.CashLoanAboutActivity;
import com.wellalia.wowojin.activity.cash_loan.CashLoanActivity;
import com.wellalia.wowojin.activity.cash_loan.CashLoanEditActivity;
import com.wellalia.wowojin.activity.cash_loan.CashLoanResultActivity;
import com.wellalia.wowojin.activity.mine.LoanOrderListActivity;
import com.wellalia.wowojin.activity.mine.LoanParentOrderListActivity;
import com.wellalia.wowojin.activity.mine.LoginActivity;
import com.wellalia.wowojin.activity.parent_loan.ParentLoanActivity;
import com.wellalia.wowojin.activity.stag_mall.StagMallActivity;
import com.wellalia.wowojin.activity.student_loan.GoodsListActivity;
import com.wellalia.wowojin.activity.student_loan.OrderFormListActivity;
import com.wellalia.wowojin.activity.student_loan.ProductActivity;
import com.wellalia.wowojin.activity.student_loan.StudentActivity;
import com.wellalia.wowojin.model.event.ProductListReponseEvent;
import com.wellalia.wowojin.model.loan.LoanConfigMax;
import com.wellalia.wowojin.model.product.AppMiniProduct;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cash and parent loans, the student shop and the mall, product orders and the order lists. */
public class LoanJobsTest extends AppTestCase {
    /**
     * Product page address. Tests append a product id after p=, so PRODUCT + 18 ends in p=18. The
     * result is compared verbatim with the URL a ProductActivity loads, so it must match exactly
     * what the bridge is passed.
     */
    private static final String PRODUCT = "http://www.loan-shop.example:9090/shop/product/product?devType=android&p=";

    @Test
    public void cashLoanWithIdentityReachesTheResult() throws Exception {
        // A user with name and ID number on file, so the submit goes straight to the result
        // instead of to the identity form that the user(false) tests reach.
        user(true);
        CashLoanEditActivity edit = edit(entry(CashLoanActivity.class, R.id.home_category_2), R.id.cash_job_linear);
        assertTrue(shows(edit, "我有工作"));
        // The right header image opens the about page, and the page's served text must name this
        // loan.
        edit.findViewById(R.id.header_date_right_image1).performClick();
        assertTrue(page(next(CashLoanAboutActivity.class), R.id.loan_about_content).contains("工薪贷"));
        // Progress 11 is not one of the configured terms. The screen is expected to snap it to 12
        // months at a 0.8% fee, as the next assertion checks.
        enter(edit, "12000", 11);
        assertEquals(List.of("12个月", "0.8%"), List.of(text(edit, R.id.cash_month), text(edit, R.id.byFee)));
        submit(edit);
        assertTrue(shows(nextStarted(CashLoanResultActivity.class), "现金贷"));
        // The order list is started fresh. Its served page must show the amount with two decimals
        // and the term as 12 periods.
        String page = page(start(LoanOrderListActivity.class), R.id.loan_orders_content);
        assertTrue(page, page.contains("工薪贷") && page.contains("12000.00") && page.contains("12期"));
    }

    @Test
    public void cashLoanRepliesArrivingWhileAwayAreKept() throws Exception {
        user(true);
        ActivityController<CashLoanActivity> cash = Robolectric.buildActivity(CashLoanActivity.class).setup();
        cash.get().findViewById(R.id.cash_job_linear).performClick();
        // The config request started by the click is answered while the cash screen is stopped.
        // The edit screen must still be started once the screen resumes.
        away(cash);
        // The edit screen is built from the intent the cash screen started, so this controller can
        // pause and stop it during the submit.
        ActivityController<CashLoanEditActivity> edit = Robolectric.buildActivity(CashLoanEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        enter(edit.get(), "12000", 12);
        submit(edit.get());
        // Leaves during the submit request. The result screen must still start once the reply
        // arrives.
        away(edit);
        assertTrue(shows(nextStarted(CashLoanResultActivity.class), "现金贷"));
    }

    @Test
    public void cashLoanWithoutIdentityIsSentFromTheIdentityForm() throws Exception {
        // Only the ID pictures are on file, so the submit routes through BasicInfoActivity with
        // order type "cash".
        user(false);
        CashLoanEditActivity edit = edit(entry(CashLoanActivity.class, R.id.home_category_2), R.id.cash_student_linear);
        enter(edit, "3000", 3);
        submit(edit);
        fillForm(nextStarted(BasicInfoActivity.class), "cash");
        assertTrue(shows(nextStarted(CashLoanResultActivity.class), "现金贷"));
        assertTrue(page(start(LoanOrderListActivity.class), R.id.loan_orders_content).contains("3000.00"));
    }

    @Test
    public void parentLoanShowsTheMonthlyPaymentAndReachesTheResult() throws Exception {
        user(true);
        // Kept so that a second order and the unsupported item at the end can be driven from the
        // same screen.
        Activity parent = entry(ParentLoanActivity.class, R.id.home_category_parent_loan);
        CashLoanEditActivity edit = edit(parent, R.id.growing_loan_linear);
        enter(edit, "12000", 12);
        // 1096.00 = 12000 / 12 + 96, where 96 is 0.8% of 12000.
        assertEquals("1096.00元", text(edit, R.id.month_pay_text));
        submit(edit);
        assertTrue(shows(nextStarted(CashLoanResultActivity.class), "家长贷"));
        assertTrue(page(start(LoanParentOrderListActivity.class), R.id.loan_orders_content).contains("青少年成长贷"));

        // A second loan from the same parent screen is expected to be refused. Confirming the
        // failure dialog opens the parent order list.
        edit = edit(parent, R.id.growing_loan_linear);
        enter(edit, "5000", 6);
        submit(edit);
        press("订单提交失败!");
        next(LoanParentOrderListActivity.class);
        // This item is expected to give only a toast and open no screen.
        parent.findViewById(R.id.study_abroad_loan_linear).performClick();
        waitUntil(() -> "该业务暂不支持".equals(lastToast()));
    }

    @Test
    public void parentLoanConfigArrivingWhileAwayOpensTheForm() throws Exception {
        // No user is logged in here, so only the config reply decides whether the edit screen
        // opens.
        ActivityController<ParentLoanActivity> parent = Robolectric.buildActivity(ParentLoanActivity.class).setup();
        parent.get().findViewById(R.id.growing_loan_linear).performClick();
        away(parent);
        // The extra set by the parent screen carries the chosen loan's name into the edit form.
        assertEquals("成长贷", next(CashLoanEditActivity.class).getIntent().getStringExtra("intent_cash_name"));
    }

    @Test
    public void cashLoanOrdersListTheUsersLoansAndOpenTheReview() throws Exception {
        // The loan is posted straight to the server, skipping the form. The list must then show it
        // under its type name and offer the review link for that type.
        debit("staff");
        goAuthPage(mineRow("现金贷订单", LoanOrderListActivity.class), R.id.loan_orders_content, "工薪贷", "staff");
    }

    @Test
    public void parentLoanOrdersListTheUsersLoansAndOpenTheReview() throws Exception {
        debit("studytour");
        // A studytour loan is expected in the parent list, while its review link uses the staff
        // type.
        goAuthPage(mineRow("家长贷订单", LoanParentOrderListActivity.class), R.id.loan_orders_content, "游学贷", "staff");
    }

    @Test
    public void studentShopOpensACategoryFiltersSortsAndOpensAProduct() throws Exception {
        Activity shop = entry(StudentActivity.class, R.id.home_category_1);
        // The served HTML escapes the quotes as &#39;, so the check matches the markup exactly as
        // sent.
        assertTrue(page(shop, R.id.home_webview).contains("service.clickProductTab(&#39;电脑办公&#39;,&#39;3&#39;)"));
        call(shop, R.id.home_webview, "clickProductTab", "电脑办公", "3");
        GoodsListActivity goods = nextStarted(GoodsListActivity.class);
        assertTrue(shows(goods, "电脑办公"));
        // This category holds three products.
        waitUntil(() -> names(goods).size() == 3);
        goods.findViewById(R.id.header_date_right_image1).performClick();
        // Filter item 1 is expected to leave only the two laptops.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> names(goods).equals(List.of("书山 14寸笔记本", "书山 15寸笔记本")));
        // The first adapter item is kept so the reorder can be detected. The first price click
        // sorts so that the 14-inch laptop comes first, and the second click reverses that.
        Object unsorted = list(goods).getAdapter().getItem(0);
        goods.findViewById(R.id.goods_title_price_relative).performClick();
        waitUntil(() -> list(goods).getAdapter().getItem(0) != unsorted && names(goods).get(0).equals("书山 14寸笔记本"));
        goods.findViewById(R.id.goods_title_price_relative).performClick();
        waitUntil(() -> names(goods).get(0).equals("书山 15寸笔记本"));

        // Builds the row view for position 0 and clicks it as a user would. After the second sort
        // that row is the 15-inch laptop, product 18.
        list(goods).getAdapter().getView(0, null, list(goods)).findViewById(R.id.order_item_relative).performClick();
        assertEquals(PRODUCT + 18, loaded(next(ProductActivity.class), R.id.home_webview));
    }

    @Test
    public void mallPagesPullsToRefreshAndOpensAProduct() throws Exception {
        Activity mall = entry(StagMallActivity.class, R.id.home_category_3);
        // The page escapes & inside the product URL as &amp;, so the expected text is escaped the
        // same way.
        assertTrue(page(mall, R.id.home_webview).contains("service.clcikProduct(&#39;" + (PRODUCT + 13).replace("&", "&amp;")));
        call(mall, R.id.home_webview, "clickProductTab", "手机数码", "1");
        GoodsListActivity goods = nextStarted(GoodsListActivity.class);
        // The first page holds ten items. Selecting the last row is expected to load a second page
        // that adds two more.
        waitUntil(() -> names(goods).size() == 10);
        list(goods).setSelection(9);
        waitUntil(() -> names(goods).size() == 12);
        list(goods).setSelection(0);
        waitUntil(() -> list(goods).getFirstVisiblePosition() == 0);
        View pull = goods.findViewById(R.id.refreshable_view);
        // A synthetic drag on the pull-to-refresh view, all at x=50 with one timestamp: down at
        // y=10, move to y=200, up at y=400. The refresh must drop the list from twelve items back
        // to the first ten.
        long now = SystemClock.uptimeMillis();
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 50, move[1], 0));
        }
        waitUntil(() -> names(goods).size() == 10);

        call(mall, R.id.home_webview, "clcikProduct", PRODUCT + 13);
        assertEquals(PRODUCT + 13, loaded(next(ProductActivity.class), R.id.home_webview));
    }

    @Test
    public void goodsListStopsAskingForPagesAtTheEndOfTheData() throws Exception {
        // Registered on the default EventBus so that each product list reply the app posts is
        // counted.
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        call(entry(StagMallActivity.class, R.id.home_category_3), R.id.home_webview, "clickProductTab", "手机数码", "1");
        GoodsListActivity goods = nextStarted(GoodsListActivity.class);
        waitUntil(() -> names(goods).size() == 10);
        list(goods).setSelection(9);
        waitUntil(() -> names(goods).size() == 12);
        // Selecting the last of the twelve rows must not ask for a third page. The loop of sleeps
        // and main-looper idles leaves time for such a request to show up before counting.
        list(goods).setSelection(11);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only two replies are expected, one for the first page and one for the second.
        assertEquals(2, answers.count);
    }


    @Test
    public void productOrderAsksForCertificationAndTheOrderListOpensIt() throws Exception {
        user(true);
        ProductActivity product = product(17);
        // The bridge must report the logged-in state to the page as true.
        assertEquals(true, call(product, R.id.home_webview, "isLogin"));
        assertTrue(page(product, R.id.home_webview).contains("service.orderProduct("));
        // Orders product 17 for 6 periods through the bridge, the same way the page's button
        // would.
        order(product, 17);
        press("下单成功，请进行身份认证");
        nextStarted(AccountConfirmActivity.class);

        // The same order must appear in the student order list, which then opens the review.
        OrderFormListActivity list = mineRow("学生贷订单", OrderFormListActivity.class);
        assertTrue(shows(list, "学生贷订单"));
        goAuthPage(list, R.id.home_webview, "书山 14寸笔记本", "student");
    }


    @Test
    public void productOrderAnsweredWhileTheUserIsAwayIsShown() throws Exception {
        user(true);
        // Opens product 17 and builds its screen from the started intent, so the screen can be
        // stopped while the order request is pending.
        call(entry(StudentActivity.class, R.id.home_category_1), R.id.home_webview, "clcikProduct", PRODUCT + 17);
        ActivityController<ProductActivity> product = Robolectric.buildActivity(ProductActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        order(product.get(), 17);
        product.pause().stop();
        // The success dialog must appear even while the product screen is stopped.
        waitUntil(() -> "下单成功，请进行身份认证".equals(dialogText(title_text)));
        product.restart().resume();
        press("下单成功，请进行身份认证");
        nextStarted(AccountConfirmActivity.class);
    }

    @Test
    public void productPageLoadsOnlyShopPagesBesideItsBridge() throws Exception {
        ProductActivity product = product(13);
        WebView web = product.findViewById(R.id.home_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Another shop product URL stays inside this WebView (false), while the about-us URL is
        // handed off (true).
        assertFalse(client.shouldOverrideUrlLoading(web, PRODUCT + 14));
        assertTrue(client.shouldOverrideUrlLoading(web, IConstant.LoanServer.ABOUT_US_URL));
    }

    @Test
    public void productOrderWithoutIdentityIsSentFromTheIdentityForm() throws Exception {
        user(false);
        // Product 18 ordered without a full identity goes to the identity form with order type
        // "product".
        order(product(18), 18);
        fillForm(nextStarted(BasicInfoActivity.class), "product");
        assertTrue(shows(nextStarted(CashLoanResultActivity.class), "学生贷"));
        assertTrue(page(mineRow("学生贷订单", OrderFormListActivity.class), R.id.home_webview).contains("书山 15寸笔记本"));
    }

    @Test
    public void loanLimitsAndTermSnapping() throws Exception {
        user(true);
        CashLoanEditActivity edit = edit(entry(CashLoanActivity.class, R.id.home_category_2), R.id.cash_job_linear);
        // The cash loan amount bar has 500 steps, the term bar has 24 steps, and the total-term
        // label reads 24.
        assertEquals(500, ((SeekBar) edit.findViewById(R.id.cash_money_seekbar)).getMax());
        assertEquals(List.of(24, "24"), List.of(((SeekBar) edit.findViewById(R.id.cash_month_seekbar)).getMax(), text(edit, R.id.cash_all_month)));
        // Submitting before any input gives only a toast.
        edit.findViewById(R.id.cash_loan_submit).performClick();
        assertEquals("请先输入借款金额和借款期限", lastToast());
        // Progress 2 is below every configured term, so the month, byFee and prePeriod labels read
        // zero and the submit is refused with the same toast. The toasts are reset first so that
        // this toast is a new one.
        enter(edit, "60000", 2);
        assertEquals(List.of("0个月", "0.0%", "0个月"), List.of(text(edit, R.id.cash_month), text(edit, R.id.byFee), text(edit, R.id.prePeriod)));
        ShadowToast.reset();
        edit.findViewById(R.id.cash_loan_submit).performClick();
        assertEquals("请先输入借款金额和借款期限", lastToast());
        // Progress 8 snaps down to 6 months at 0.9%. Progress 10 snaps up to 12 months at 0.8%
        // with a one-month prePeriod. Progress 24 gives 24 months at 0.7% with a 2.0% backFee.
        enter(edit, "60000", 8);
        assertEquals(List.of("6个月", "0.9%"), List.of(text(edit, R.id.cash_month), text(edit, R.id.byFee)));
        enter(edit, "60000", 10);
        assertEquals(List.of("12个月", "0.8%", "1个月"), List.of(text(edit, R.id.cash_month), text(edit, R.id.byFee), text(edit, R.id.prePeriod)));
        enter(edit, "60000", 24);
        assertEquals(List.of("24个月", "0.7%", "2.0%"), List.of(text(edit, R.id.cash_month), text(edit, R.id.byFee), text(edit, R.id.backFee)));
        submit(edit);
        // 60000 exceeds what this user may borrow, and the server's refusal is shown as the dialog
        // content.
        waitUntil(() -> "借款金额超出可借范围".equals(dialogText(content_text)));
    }

    @Test
    public void aClearedAmountAsksForTheAmountAgain() throws Exception {
        user(true);
        CashLoanEditActivity edit = edit(entry(CashLoanActivity.class, R.id.home_category_2), R.id.cash_job_linear);
        enter(edit, "5000", 6);
        // Clearing the text after a valid amount must drop the amount, so the submit asks for it
        // again.
        enter(edit, "", 6);
        edit.findViewById(R.id.cash_loan_submit).performClick();
        assertEquals("请先输入借款金额和借款期限", lastToast());
    }

    @Test
    public void monthlyPaymentSumsFollowAmountAndTerm() throws Exception {
        user(true);
        CashLoanEditActivity edit = edit(entry(ParentLoanActivity.class, R.id.home_category_parent_loan), R.id.study_tour_loan_linear);
        // An empty amount shows a monthly sum of zero.
        enter(edit, "", 6);
        assertEquals("0元", text(edit, R.id.month_pay_text));
        ((EditText) edit.findViewById(R.id.cash_money_edit)).setText("6000");
        assertEquals("1054.00元", text(edit, R.id.month_pay_text));
        SeekBar money = edit.findViewById(R.id.cash_money_seekbar);
        // Moving the amount bar to progress 100 writes 10000 into the field. The sum 1756.67 =
        // 10000 / 6 + 90, at the same 0.9%.
        shadowOf(money).getOnSeekBarChangeListener().onProgressChanged(money, 100, true);
        assertEquals(List.of("10000", "1756.67元"), List.of(text(edit, R.id.cash_money_edit), text(edit, R.id.month_pay_text)));
    }

    @Test
    public void anUnsortedConfigIsSortedByPeriod() throws Exception {
        // The fee entries are in period order 12, 3, 6, so the screen must sort them before
        // snapping a term.
        String json = "{\"max\":9000,\"loanPromotions\":0,\"fee\":[{\"period\":12,\"byFee\":0.03,\"backFee\":0},"
                + "{\"period\":3,\"byFee\":0.01,\"backFee\":0},{\"period\":6,\"byFee\":0.02,\"backFee\":0}]}";
        // Started directly with a parsed config, so no server call or login is involved.
        CashLoanEditActivity edit = start(CashLoanEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), CashLoanEditActivity.class)
                .putExtra("intent_cash_name", "我是学生").putExtra("intent_cash_type", "student")
                .putExtra("intent_loan_config", new Gson().fromJson(json, LoanConfigMax.class)));
        // Progress 5 snaps to 6 months with byFee 0.02 shown as 2.0%. Progress 2 then snaps to 3
        // months at 1.0%.
        enter(edit, "1000", 5);
        assertEquals(List.of("6个月", "2.0%"), List.of(text(edit, R.id.cash_month), text(edit, R.id.byFee)));
        enter(edit, "1000", 2);
        assertEquals(List.of("3个月", "1.0%"), List.of(text(edit, R.id.cash_month), text(edit, R.id.byFee)));
    }

    @Test
    public void loanAnswersOpenTheMatchingScreens() throws Exception {
        // debit already gave this user a loan, so the next submit is expected to fail.
        debit("staff");
        CashLoanEditActivity edit = edit(entry(CashLoanActivity.class, R.id.home_category_2), R.id.cash_job_linear);
        enter(edit, "5000", 6);
        submit(edit);
        press("订单提交失败!");
        next(LoanOrderListActivity.class);

        // The same form is submitted again with a token the server does not know, and the app must
        // send the user to the login screen.
        WWJApplication.setUserToken("expired");
        submit(edit);
        nextStarted(LoginActivity.class);
        assertEquals("请重新登录", lastToast());
    }

    @Test
    public void productOrderAnswersOpenTheMatchingScreens() throws Exception {
        String user = user(true);
        ProductActivity product = product(14);
        order(product, 14);
        // Product 14 is accepted outright. Confirming opens the mall order list, which must show
        // the TV.
        press("订单提交成功!");
        OrderFormListActivity list = next(OrderFormListActivity.class);
        assertTrue(shows(list, "分期商城订单") && page(list, R.id.home_webview).contains("晴空 65寸电视"));

        // Ordering it a second time is refused, and the failure dialog opens the order list with
        // type familyLoan.
        order(product, 14);
        press("订单提交失败!");
        assertEquals("familyLoan", next(OrderFormListActivity.class).getIntent().getStringExtra("intent_order_type"));

        // Text that is not JSON must be rejected with a parameter-error dialog.
        call(product, R.id.home_webview, "orderProduct", "not json");
        waitUntil(() -> "参数错误，请重试".equals(dialogText(content_text)));

        // Once the server marks the student audit as passed, ordering product 20 goes straight to
        // the result.
        server.audit(user, "student", true, "");
        order(product, 20);
        assertTrue(shows(nextStarted(CashLoanResultActivity.class), "学生贷"));
    }

    // helpers

    /** Counts the product list answers. */
    public static class Answers {
        /**
         * Number of ProductListReponseEvent deliveries since this object was registered.
         */
        int count;

        public void onEvent(ProductListReponseEvent event) {
            count++;
        }
    }

    /** Leaves the screen while its request is pending and comes back once the answer is handled. */
    private static void away(ActivityController<?> screen) {
        // Taken before stopping, so it is the dialog the last click opened. The wait ends only
        // when that dialog is dismissed.
        Dialog pending = ShadowDialog.getLatestDialog();
        screen.pause().stop();
        waitUntil(() -> !pending.isShowing());
        screen.restart().resume();
    }

    /** A new logged-in user whose ID pictures are uploaded, with or without name and number. */
    private static String user(boolean identity) throws Exception {
        String user = loginNewUser("123456");
        // Without name and idCard in the body, the user's identity is incomplete and orders route
        // through BasicInfoActivity.
        post("http://server.example:9090/wwk/user/auth/identity/" + WWJApplication.getUserToken(), identity
                ? "{\"name\":\"张三\",\"idCard\":\"330102199001011234\",\"idCardFront\":\"a.png\",\"idCardBack\":\"b.png\"}"
                : "{\"idCardFront\":\"a.png\",\"idCardBack\":\"b.png\"}");
        return user;
    }

    /** A loan of a new user, sent as the app's submit sends it. */
    private static void debit(String type) throws Exception {
        user(true);
        // The same body that a 6-month, 1000 submit sends, carrying the chosen loan type.
        post("http://app.example:9090/wwk/loan/debit/v2", "{\"token\":\"" + WWJApplication.getUserToken()
                + "\",\"money\":1000,\"period\":6,\"type\":\"" + type + "\"}");
    }

    /** The screen a home grid item opens. */
    private static Activity entry(Class<? extends Activity> type, int homeId) {
        HomeActivity home = start(HomeActivity.class);
        // The home grid lives in the embedded TAB_MAIN activity, so the click goes through the
        // LocalActivityManager.
        home.getLocalActivityManager().getActivity("TAB_MAIN").findViewById(homeId).performClick();
        return next(type);
    }

    private static CashLoanEditActivity edit(Activity entry, int typeId) {
        // The edit screen starts only after the config reply, which is why nextStarted waits
        // before taking it.
        entry.findViewById(typeId).performClick();
        return nextStarted(CashLoanEditActivity.class);
    }

    private static <T extends Activity> T mineRow(String label, Class<T> type) {
        HomeActivity home = start(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        ViewGroup linear = home.getLocalActivityManager().getActivity("TAB_MINE").findViewById(R.id.mine_home_linear2);
        // Clicks every row whose texts include the label, then expects the given screen to be the
        // next one started.
        for (int i = 0; i < linear.getChildCount(); i++) {
            if (texts(linear.getChildAt(i)).contains(label)) {
                linear.getChildAt(i).performClick();
            }
        }
        return next(type);
    }

    private static void enter(CashLoanEditActivity edit, String money, int month) {
        ((EditText) edit.findViewById(R.id.cash_money_edit)).setText(money);
        SeekBar bar = edit.findViewById(R.id.cash_month_seekbar);
        // Calls the listener directly with fromUser true, the way a drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, month, true);
    }

    private static void submit(CashLoanEditActivity edit) {
        edit.findViewById(R.id.cash_loan_submit).performClick();
        // Confirms the submit dialog, found by its title.
        press("确认提交订单吗？");
    }

    /** Types name, ID number and e-mail into the identity form of an order and sends it. */
    private static void fillForm(BasicInfoActivity form, String mode) {
        assertEquals(mode, form.getIntent().getStringExtra("intent_order_type"));
        ViewGroup rows = form.findViewById(R.id.basic_info_linear1);
        // The indices line up with the form's rows. A null leaves the third row as it is.
        String[] values = {"张三", "330102199001011234", null, "zs@example.com"};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((AccountConfirmItemView) rows.getChildAt(i)).getMiddleEdit().setText(values[i]);
            }
        }
        form.findViewById(R.id.submit_text).performClick();
    }

    private static ProductActivity product(int id) throws Exception {
        call(entry(StudentActivity.class, R.id.home_category_1), R.id.home_webview, "clcikProduct", PRODUCT + id);
        return next(ProductActivity.class);
    }

    private static void order(ProductActivity product, int id) throws Exception {
        // The bridge receives the order as JSON text: the product id and 6 periods.
        call(product, R.id.home_webview, "orderProduct", "{\"productId\":" + id + ",\"period\":6}");
    }

    /** Checks the order page the list loaded, then presses its 去认证 as the page would. */
    private static void goAuthPage(Activity list, int webViewId, String shows, String type) throws Exception {
        // The list page URL ends with /android/ plus the token, so the list is per user.
        assertTrue(loaded(list, webViewId).endsWith("/android/" + WWJApplication.getUserToken()));
        String page = page(list, webViewId);
        assertTrue(page, page.contains(shows) && page.contains("service.goAuthPage(&#39;" + type + "&#39;)"));
        // Calls the same bridge method that the page's link calls, passing the type.
        call(list, webViewId, "goAuthPage", type);
        nextStarted(AccountConfirmActivity.class);
    }

    /** Calls a method of the page's `service` bridge. */
    private static Object call(Activity activity, int webViewId, String name, Object... args) throws Exception {
        Object service = shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("service");
        // Matches by name only and invokes the first public method found, so the arguments must
        // fit that method. Overloads are not told apart.
        for (Method m : service.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(service, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    private static ListView list(GoodsListActivity goods) {
        return goods.findViewById(R.id.goods_listview);
    }

    private static List<String> names(GoodsListActivity goods) {
        List<String> names = new ArrayList<String>();
        // Reads the names from the adapter rather than the visible rows, so every loaded item is
        // counted.
        for (int i = 0; i < list(goods).getAdapter().getCount(); i++) {
            names.add(((AppMiniProduct) list(goods).getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Waits for the SweetAlert dialog with this title and presses its confirm button. */
    private static void press(String title) {
        // Waits for this title, because an older dialog can stay the latest one until the new one
        // is shown.
        waitUntil(() -> title.equals(dialogText(title_text)));
        ShadowDialog.getLatestDialog().findViewById(confirm_button).performClick();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet.
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T nextStarted(Class<T> type) {
        // peek leaves the intent in place so that next() can take it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The page the web view loaded, as the server serves it. */
    private static String page(Activity activity, int webViewId) throws Exception {
        // Fetches the URL again over HTTP, so the text is the served markup, with quotes escaped
        // as &#39;.
        try (InputStream in = new URL(loaded(activity, webViewId)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
