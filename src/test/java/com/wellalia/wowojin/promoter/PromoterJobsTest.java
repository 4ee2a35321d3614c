/*
 * Exercises the promoter features of the mine tab under Robolectric against the HTTP server the
 * test URLs reach. It covers applying with ID photos and bank data, the review, failure and
 * forbidden states, the account figures, saving, sharing and decoding the QR code, withdrawals and
 * the record pages. Most tests first call promoter(), which sets up an approved promoter and one
 * referred user through direct HTTP calls and stores that user's phone in friend. Screens are
 * reached through mine() and promoterScreen(). Form rows are found by their visible label,
 * climbing from the matching TextView to its row or to a clickable ancestor.
 */
package com.wellalia.wowojin.promoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wellalia.wowojin.AppTestCase;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.activity.mine.MineHomeActivity;
import com.wellalia.wowojin.activity.promoter.ApplyPromoterActivity;
import com.wellalia.wowojin.activity.promoter.IDPromoterActivity;
import com.wellalia.wowojin.activity.promoter.PromoterAccountActivity;
import com.wellalia.wowojin.activity.promoter.PromoterActivity;
import com.wellalia.wowojin.activity.promoter.PromoterIncomeRecordActivity;
import com.wellalia.wowojin.activity.promoter.PromoterPromptActivity;
import com.wellalia.wowojin.activity.promoter.PromoterRecordActivity;
import com.wellalia.wowojin.activity.promoter.PromotionQRImageActivity;
import com.wellalia.wowojin.activity.promoter.PromotionWithdrawDepositActivity;
import com.wellalia.wowojin.model.account.Promoter;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

public class PromoterJobsTest extends AppTestCase {
    /**
     * Base of the share link and the record URLs. The share link ends in /wwk/download/ plus the
     * user name.
     */
    private static final String HOST = "http://www.app-host.example:9090";

    @Test
    public void applyingShowsTheReviewState() throws Exception {
        loginNewUser("secret1");
        MineHomeActivity mine = mine();
        PromoterActivity promoter = promoterScreen(mine, PromoterActivity.class);
        // The apply link starts its screen only after a reply, so waitForNext must come before
        // next.
        find(promoter, R.id.promoter_apply_text).performClick();
        waitForNext();
        ApplyPromoterActivity apply = next(ApplyPromoterActivity.class);
        // Submitting the empty form is refused with the name-required toast.
        submit(apply);
        assertEquals("真实姓名不能为空", lastToast());

        type(apply, "真实姓名", "张三");
        type(apply, "身份证号码", "330102199001011234");
        // The photo row opens IDPromoterActivity, and both sides must upload before the later
        // submit.
        click(apply, "身份证拍照");
        IDPromoterActivity photos = next(IDPromoterActivity.class);
        upload(photos, R.id.idpromoter_positive_image);
        upload(photos, R.id.idpromoter_negative_image);
        click(apply, "开户银行");
        // Bank picker item 0 must be stored as ICBC, as the later server read checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(apply, "银行卡号", "6222020000000000");
        type(apply, "支付宝帐号", "pay@example.com");
        type(apply, "联系电话", "13900000000");
        type(apply, "联系QQ", "10001");
        type(apply, "联系邮箱", "a@example.com");
        type(apply, "联系地址", "杭州市西湖区");
        submit(apply);
        // A successful submit finishes the form.
        waitUntil(apply::isFinishing);
        assertEquals("推广申请提交成功", lastToast());
        String held = get("http://api.example:9090/wwk/promotion/applyPromoterInfo/" + WWJApplication.getUserToken());
        // The server's copy must hold the bank code and a picture URL for the back side.
        assertTrue(held.contains("\"bankName\":\"ICBC\"") && held.contains("\"cardPicBack\":\"http"));

        PromoterActivity review = promoterScreen(mine, PromoterActivity.class);
        assertEquals("推广员申请审核中", text(review, R.id.message));
        assertEquals(View.GONE, find(review, R.id.promoter_apply_text).getVisibility());
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void approvedPromoterSeesStatsSavesAndSharesTheQrCode() throws Exception {
        // A balance of 120 gives the 120.0元 reward, and the friend registered in promoter() makes
        // the user total 1.
        String user = promoter(120);
        PromoterAccountActivity account = promoterScreen(mine(), PromoterAccountActivity.class);
        assertEquals("1", row(account, "总推广用户").getMiddleText().getText().toString());
        assertEquals("0", row(account, "成功购机用户").getMiddleText().getText().toString());
        assertEquals("120.0元", row(account, "已获得奖励").getMiddleText().getText().toString());

        row(account, "推广二维码").getRightImage().performClick();
        PromotionQRImageActivity qr = next(PromotionQRImageActivity.class);
        // Saving relies on FileImageDecoder, and exactly one file must land in the xueshengdai
        // folder.
        find(qr, R.id.header_date_right_text).performClick();
        assertEquals("保存图片成功", lastToast());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "xueshengdai").list().length);

        row(account, "推广链接").getRightImage().performClick();
        // The share link is sent through a chooser that wraps the send intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(HOST + "/wwk/download/" + user, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withdrawLowersThePromotionBalance() throws Exception {
        promoter(120);
        PromoterAccountActivity account = promoterScreen(mine(), PromoterAccountActivity.class);
        click(account, "推广提现");
        waitForNext();
        PromotionWithdrawDepositActivity withdraw = next(PromotionWithdrawDepositActivity.class);
        assertEquals("pay@example.com", text(withdraw, R.id.aliPayAccount));
        // The Alipay account and the balance both come from promoter().
        assertEquals("120.0元", text(withdraw, R.id.promotionBalance));
        find(withdraw, R.id.withdraw_submit).performClick();
        assertEquals("请输入提现金额", lastToast());

        ((TextView) find(withdraw, R.id.withdraw_edit_input)).setText("30");
        find(withdraw, R.id.withdraw_submit).performClick();
        waitUntil(withdraw::isFinishing);
        assertEquals("提现成功", lastToast());
        assertTrue(get(HOST + "/wwk/promotion/promotionIncomeRecords/android/" + WWJApplication.getUserToken())
                .contains("推广余额：90.00"));
    }


    @Test
    public void promotionWithdrawalAnsweredWhileTheUserIsAwayClosesTheScreen() throws Exception {
        promoter(120);
        click(promoterScreen(mine(), PromoterAccountActivity.class), "推广提现");
        waitForNext();
        ActivityController<PromotionWithdrawDepositActivity> withdraw = Robolectric.buildActivity(
                PromotionWithdrawDepositActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ((TextView) find(withdraw.get(), R.id.withdraw_edit_input)).setText("30");
        find(withdraw.get(), R.id.withdraw_submit).performClick();
        withdraw.pause().stop();
        waitUntil(withdraw.get()::isFinishing);
        assertEquals("提现成功", lastToast());
    }

    @Test
    public void aLoneDecimalPointIsNoPromotionWithdrawal() throws Exception {
        promoter(120);
        click(promoterScreen(mine(), PromoterAccountActivity.class), "推广提现");
        waitForNext();
        PromotionWithdrawDepositActivity withdraw = next(PromotionWithdrawDepositActivity.class);
        ((TextView) find(withdraw, R.id.withdraw_edit_input)).setText(".");
        find(withdraw, R.id.withdraw_submit).performClick();
        assertEquals("请输入提现金额", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recordPagesAndExplanationOpen() throws Exception {
        promoter(50);
        PromoterAccountActivity account = promoterScreen(mine(), PromoterAccountActivity.class);
        click(account, "推广记录");
        // The record page URL ends with /android/ plus the token, and the page must list the
        // friend registered in promoter().
        String records = loaded(next(PromoterRecordActivity.class), R.id.loan_about_content);
        assertTrue(records.endsWith("/wwk/promotion/promotionRecords/android/" + WWJApplication.getUserToken()));
        assertTrue(get(records).contains(friend));
        click(account, "推广提现记录");
        String income = loaded(next(PromoterIncomeRecordActivity.class), R.id.loan_about_content);
        // A balance of 50 appears on the withdrawal record page.
        assertTrue(get(income).contains("推广余额：50.00"));
        click(account, "推广说明");
        assertTrue(texts(next(PromoterPromptActivity.class).getWindow().getDecorView()).contains("推广说明"));
    }

    @Test
    public void reviewFailureAndForbiddenPromotersGetNoAccount() throws Exception {
        String user = promoter(0);
        // Marks the review as failed with a reason, which the promoter screen shows after its
        // prefix.
        server.promoter(user, false, "资料不全");
        MineHomeActivity mine = mine();
        PromoterActivity failed = promoterScreen(mine, PromoterActivity.class);
        assertEquals("推广员审核失败，原因：资料不全", text(failed, R.id.message));
        find(failed, R.id.promoter_apply_text).performClick();
        waitForNext();
        // The re-apply form must come prefilled with the failed-review notice, the bank label and
        // the earlier name.
        ApplyPromoterActivity again = next(ApplyPromoterActivity.class);
        assertTrue(texts(again.getWindow().getDecorView()).containsAll(List.of("审核失败，请重新提交。", "提交", "工商银行")));
        assertEquals("张三", row(again, "真实姓名").getMiddleEdit().getText().toString());

        // Approved and then forbidden, the promoter sees the forbidden message and the apply link
        // stays hidden.
        server.promoter(user, true, "");
        server.forbidPromoter(user, "违规推广");
        PromoterActivity forbidden = promoterScreen(mine, PromoterActivity.class);
        assertEquals("您的推广员权限被禁止，请与客服联系", text(forbidden, R.id.message));
        assertEquals(View.GONE, find(forbidden, R.id.promoter_apply_text).getVisibility());
    }

    @Test
    public void qrCodeDecodesToThePromotionLinkAndNeedsOne() throws Exception {
        String user = promoter(0);
        PromoterAccountActivity account = promoterScreen(mine(), PromoterAccountActivity.class);
        row(account, "推广二维码").getRightImage().performClick();
        // The QR image must decode to the share link.
        assertEquals(HOST + "/wwk/download/" + user, decode(next(PromotionQRImageActivity.class).findViewById(R.id.check_image)));

        // Started without the account's data, the screen has no image, and saving then shows no
        // toast.
        PromotionQRImageActivity blank = start(PromotionQRImageActivity.class);
        assertNull(((ImageView) find(blank, R.id.check_image)).getDrawable());
        find(blank, R.id.header_date_right_text).performClick();
        assertNull(lastToast());
    }

    /** Saving to the gallery decodes the file again; Robolectric 4.18 lacks this SDK 35 native. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source) {
            // Reads the descriptor as a stream through the shadow's input-stream path, with a
            // 4096-byte buffer.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], source);
        }
    }

    /**
     * Phone number of the user referred in promoter(). It is set on this test instance and read by
     * the record test.
     */
    private String friend;

    /** A logged-in promoter approved by the server, with one referred user and the given balance. */
    private String promoter(double balance) throws Exception {
        String user = loginNewUser("secret1");
        String token = WWJApplication.getUserToken();
        // Applies with name, bank and Alipay account. The server is then told to approve the
        // promoter and credit the balance.
        post("http://api.example:9090/wwk/promotion/apply/" + token,
                "{\"realname\":\"张三\",\"bankName\":\"ICBC\",\"alipayAccount\":\"pay@example.com\"}");
        server.promoter(user, true, "");
        server.promotionCredit(user, balance);
        // The promoter id is read from data.id, because the referral registration needs it as
        // promoterId.
        long id = JsonParser.parseString(get("http://api.example:9090/wwk/promotion/promoterInfo/" + token))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsLong();
        // 138 plus eight zero-padded digits from nanoTime mod 100000000. For example, a remainder
        // of 42 gives 13800000042, an 11-digit number.
        friend = "138" + String.format("%08d", System.nanoTime() % 100000000L);
        // Asks for an SMS code, then registers with the code the server hands back and with the
        // promoter id, which makes this the promoter's one referred user.
        post("http://api.example:9090/wwk/user/registercode", "{\"telPhone\":\"" + friend + "\"}");
        post("http://api.example:9090/wwk/user/register", "{\"username\":\"" + friend + "\",\"telphone\":\"" + friend
                + "\",\"password\":\"x\",\"code\":\"" + server.smsCode(friend) + "\",\"promoterId\":" + id + "}");
        return user;
    }

    private static MineHomeActivity mine() {
        HomeActivity home = start(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idles the main looper so the mine tab's activity exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (MineHomeActivity) home.getLocalActivityManager().getActivity("TAB_MINE");
    }

    private static <T extends Activity> T promoterScreen(MineHomeActivity mine, Class<T> type) {
        // Depending on the server state, the promoter row opens either the status screen or the
        // account screen, and the caller names the one it expects.
        click(mine, "推广员");
        waitForNext();
        return next(type);
    }

    private static void waitForNext() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Picks a picture from the gallery for one side of the ID card and waits for its upload. */
    private static void upload(IDPromoterActivity photos, int side) throws Exception {
        // Storage is set to mounted before the click so the picture picker can proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int toasts = ShadowToast.shownToastCount();
        find(photos, side).performClick();
        // Item 1 picks from the gallery. The started pick intent is answered with a 40x30 PNG
        // written to a temp file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File picture = File.createTempFile("idcard", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The toast count taken before the click makes the wait end on this upload's toast rather
        // than an earlier one.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("上传照片成功", lastToast());
    }

    private static void submit(ApplyPromoterActivity apply) {
        // The submit control is the header's right text.
        find(apply, R.id.header_date_right_text).performClick();
    }

    private static String decode(ImageView image) throws Exception {
        // Copies the ARGB pixels into ZXing's luminance source. decode throws if no QR code is
        // found.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String loaded(Activity screen, int webView) {
        return shadowOf((WebView) find(screen, webView)).getLastLoadedUrl();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    private static void type(Activity screen, String label, String value) {
        row(screen, label).getMiddleEdit().setText(value);
    }

    private static void click(Activity screen, String label) {
        View view = labelled(screen.getWindow().getDecorView(), label);
        // Climbs from the label to the first ancestor that has a click listener, since the label
        // itself need not be clickable.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static AccountConfirmItemView row(Activity screen, String label) {
        View view = labelled(screen.getWindow().getDecorView(), label);
        // Climbs from the label to its enclosing row view.
        while (!(view instanceof AccountConfirmItemView)) {
            view = (View) view.getParent();
        }
        return (AccountConfirmItemView) view;
    }

    private static View labelled(View view, String label) {
        // Searches depth-first for an exact text match. The first hit in child order wins, and
        // null means no view has that label.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A promoter not saved yet, with no id, can be kept in a hash set. */
    @Test
    public void anUnsavedPromoterHashes() {
        // Two fresh Promoters with no id must be equal and hash alike for the set lookup to
        // succeed.
        assertTrue(new HashSet<>(List.of(new Promoter())).contains(new Promoter()));
    }
}
