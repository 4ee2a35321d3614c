/*
 * Robolectric tests that drive the certification screens as a user would: log in, reach a form
 * from the mine tab, the 我的资料 list or the order list page, type into its rows, hand back camera,
 * gallery and address-book results, then wait for the app's dialogs or toasts that answer each
 * upload and save. Device is registered for the media and contacts authorities, so the app's
 * queries for a picked image or contact read rows that a test planted with give. fill and
 * staffLoan post data straight to the server, so a test can start from a given filled state.
 * Several tests pause and stop a screen before the answer arrives, then resume it, to check that
 * replies landing while the user is away are still applied. The static helpers find visible text
 * views by their text and climb to the nearest view that listens, and Cert2LabelInfoTest reuses
 * them.
 */
package com.wellalia.wowojin.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.wellalia.wowojin.AppTestCase;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.activity.auth.AccountConfirmActivity;
import com.wellalia.wowojin.activity.auth.AgreementInfoActivity;
import com.wellalia.wowojin.activity.auth.BankCardInfoActivity;
import com.wellalia.wowojin.activity.auth.BasicInfoActivity;
import com.wellalia.wowojin.activity.auth.BasicInfoActivityBak;
import com.wellalia.wowojin.activity.auth.CheckImageActivity;
import com.wellalia.wowojin.activity.auth.FamilyInfoActivity;
import com.wellalia.wowojin.activity.auth.IDCardInfoActivity;
import com.wellalia.wowojin.activity.auth.JobInfoActivity;
import com.wellalia.wowojin.activity.auth.MyInfomationActivity;
import com.wellalia.wowojin.activity.mine.LoanOrderListActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.model.event.ImageUploadEvent;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs C1-C3, C8, C9 and C12 (certification info reached from 我的 and the order lists) and the rules they rest on. */
public class Cert1InfoTest extends AppTestCase {
    /**
     * Identity data with both ID photo urls, posted through fill("identity") so that a test starts
     * with the identity row filled; Cert2LabelInfoTest uses it too.
     */
    static final String IDENTITY = "{\"name\":\"王小明\",\"idCard\":\"330106199001011234\",\"idCardFront\":\"http://app.example:9090/appImages/f.png\",\"idCardBack\":\"http://app.example:9090/appImages/b.png\"}";
    /**
     * Work data for the staff label, with a wage-list photo url, posted through
     * fill("label/staff").
     */
    static final String STAFF = "{\"company\":\"杭州某某科技\",\"wageListPic\":\"http://app.example:9090/appImages/w.png\"}";

    /** The app's info cache outlives a test, as it would not outlive a restart; the SD card and providers are the device's. */
    @Before
    public void device() {
        // The cache is a singleton, so fill states, account type and info left by an earlier test
        // would otherwise leak into this one.
        InfoCacheManager.getInstance().clearUserInfoStates();
        InfoCacheManager.getInstance().setAccountType(null);
        InfoCacheManager.getInstance().clearInfo();
        // Camera and gallery steps run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers Device under both authorities, so the app's MediaStore and contacts queries
        // are answered from Device.rows.
        Robolectric.setupContentProvider(Device.class, "media");
        Robolectric.setupContentProvider(Device.class, "com.android.contacts");
    }

    @Test
    public void identityIsSavedWithBothIdPhotosAndReadBack() throws Exception {
        loginNewUser("secret1");
        Activity mine = mineTab();
        // The 认证信息 row of the mine tab starts BasicInfoActivity, which await takes from the
        // started-activity queue.
        click(label(mine, "认证信息", 0));
        BasicInfoActivity basic = await(BasicInfoActivity.class);
        edit(basic, "真实姓名", 0, "王小明");
        edit(basic, "身份证号码", 0, "33010619900101123X");
        edit(basic, "电子邮箱", 0, "wang@example.com");
        find(basic, R.id.idcard_positive_image).performClick();
        // Menu item 0 is the camera, and its intent carries the EXTRA_OUTPUT file the app will
        // read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = awaitStart();
        // Writes the 64x40 JPEG to the path the app asked the camera to fill, as a real camera
        // would before returning.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // A camera result carries no data intent; the app must read the file it named itself.
        shadowOf(basic).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> "上传照片成功!".equals(dialogTitle()));
        find(basic, R.id.idcard_negative_image).performClick();
        // Menu item 1 is the gallery, answered with a content uri rather than a file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = awaitStart();
        // Appends id 42 to the gallery's uri and plants a row whose DATA column holds a real JPEG
        // path, so when the app resolves the uri through the media provider it gets a readable
        // file.
        Uri image = ContentUris.withAppendedId(gallery.getData(), 42);
        Device.give(image, new String[] {MediaStore.Images.Media.DATA}, picture(File.createTempFile("back", ".jpg")).getPath());
        shadowOf(basic).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
        waitUntil(() -> "上传照片成功!".equals(dialogTitle()));
        click(label(basic, "保存", 0));
        waitUntil(() -> "保存信息成功!".equals(dialogTitle()));

        // Opening the form a second time must show what the server now holds, not what was typed.
        click(label(mine, "认证信息", 0));
        BasicInfoActivity again = await(BasicInfoActivity.class);
        assertTrue(shown(again).containsAll(List.of("王小明", "33010619900101123X", "wang@example.com")));
        ImageView front = find(again, R.id.idcard_positive_image);
        // A width of 64 matches the bitmap that picture writes, so the front photo was loaded back
        // rather than some placeholder.
        waitUntil(() -> front.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) front.getDrawable()).getBitmap().getWidth() == 64);
    }

    /** A photo upload answered while the user is away still reaches the identity form. */
    @Test
    public void identityPhotoUploadAnsweredWhileTheUserIsAwayIsKept() throws Exception {
        loginNewUser("secret1");
        click(label(mineTab(), "认证信息", 0));
        // Building the activity from the started intent gives the test its controller, so it can
        // pause and stop it while the upload runs.
        ActivityController<BasicInfoActivity> basic = Robolectric.buildActivity(BasicInfoActivity.class, awaitStart()).setup();
        find(basic.get(), R.id.idcard_positive_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = awaitStart();
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(basic.get()).receiveResult(camera, Activity.RESULT_OK, null);
        // Stopping before the answer arrives means the success dialog has to be shown from a reply
        // received while the form is stopped.
        basic.pause().stop();
        waitUntil(() -> "上传照片成功!".equals(dialogTitle()));
        // Running the rest of the lifecycle through destroy checks that the late reply left the
        // screen in a state it can leave normally.
        basic.restart().resume().pause().stop().destroy();
    }

    /** The ID card upload sends front, back and in-hand photos, each answered as an image upload of its side. */
    @Test
    public void idCardUploadSendsAllThreePhotos() throws Exception {
        loginNewUser("secret1");
        // The subscriber records each ImageUploadEvent by imageType, so three calls that answered
        // with the same type would leave fewer than three keys.
        Uploads uploads = new Uploads();
        EventBus.getDefault().register(uploads);
        // Calls the upload manager directly, with no screen involved, passing three separately
        // written files.
        ManagerFactory.getInstance().getFileUploadManager().idCardFileUpload(picture(File.createTempFile("front", ".jpg")),
                picture(File.createTempFile("back", ".jpg")), picture(File.createTempFile("hand", ".jpg")));
        waitUntil(() -> uploads.urls.size() == 3);
        // Three distinct urls show that each photo went up separately rather than one file being
        // sent three times.
        assertEquals(3, new HashSet<>(uploads.urls.values()).size());
    }

    /**
     * EventBus subscriber that maps each answered imageType to its imageUrl; a repeated imageType
     * overwrites the earlier url.
     */
    public static class Uploads {
        final Map<Integer, String> urls = new HashMap<>();

        /**
         * greenrobot EventBus 2 finds subscriber methods by the name onEvent and the event type of
         * their parameter.
         */
        public void onEvent(ImageUploadEvent event) throws Exception {
            // Expects the event result to wrap a JSONObject holding imageType and imageUrl;
            // anything else throws out of the handler.
            JSONObject answer = (JSONObject) event.result.getObject();
            urls.put(answer.getInt("imageType"), answer.getString("imageUrl"));
        }
    }

    /** The older identity screen and its ID card screen, which nothing starts, opened directly. */
    @Test
    public void olderIdentityScreenKeepsUploadsAndSaveAnsweredWhileTheUserIsAway() throws Exception {
        loginNewUser("secret1");
        // Built directly, since no screen starts it; its controller is kept so it can be paused
        // while the ID card screen is on top.
        ActivityController<BasicInfoActivityBak> basic = Robolectric.buildActivity(BasicInfoActivityBak.class).setup();
        click(label(basic.get(), "身份证", 0));
        // The old screen is paused as it would be under the new one; it is resumed only after the
        // card screen is destroyed.
        basic.pause();
        ActivityController<IDCardInfoActivity> card = Robolectric.buildActivity(IDCardInfoActivity.class, awaitStart()).setup();
        // Uploads each side through the gallery with a plain file uri, which needs no row in
        // Device.
        for (int side : new int[] {R.id.idcard_positive_image, R.id.idcard_negative_image}) {
            find(card.get(), side).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent gallery = awaitStart();
            // Taking the toast count before the result is handed back lets the wait detect the one
            // new toast the upload answer shows.
            int toasts = ShadowToast.shownToastCount();
            shadowOf(card.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(File.createTempFile("card", ".jpg")))));
            // The progress dialog opened for the upload must be closed by the answer even though
            // it arrives while the screen is stopped.
            Dialog progress = ShadowDialog.getLatestDialog();
            card.pause().stop();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            card.restart().resume();
            assertEquals("上传照片成功", lastToast());
            assertFalse(progress.isShowing());
        }
        // The header's left arrow finishes the card screen, after which the older screen must show
        // that images were uploaded.
        find(card.get(), R.id.header_date_left_linear).performClick();
        card.pause().stop().destroy();
        basic.resume();
        assertTrue(shown(basic.get()).contains("已上传图片"));

        edit(basic.get(), "真实姓名", 0, "王小明");
        edit(basic.get(), "身份证号码", 0, "33010619900101123X");
        edit(basic.get(), "电子邮箱", 0, "wang@example.com");
        // The header's right text saves this older form.
        find(basic.get(), R.id.header_date_right_text).performClick();
        basic.pause().stop();
        waitUntil(() -> "保存信息成功!".equals(dialogTitle()));
        basic.restart().resume();
        // After returning, the success dialog shown while stopped is still up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        basic.pause().stop().destroy();
    }

    @Test
    public void reviewShowsFillStatesOpensTheTypeEditorAndSubmitsForAudit() throws Exception {
        // The returned user is used again for server.audit.
        String user = loginNewUser("secret1");
        fill("identity", IDENTITY);
        fill("label/staff", STAFF);
        // A contact fill with two names and two phones, which the review counts as filled (compare
        // the partial one in rowsShowTheServersFillStatePerLabelAndIncompleteSubmitIsRefused).
        fill("contact", "{\"name1\":\"王大明\",\"phone1\":\"13900000007\",\"name2\":\"李四\",\"phone2\":\"13900000008\"}");
        fill("bank", "{\"accountName\":\"王小明\",\"bankCard\":\"6222020200112233445\",\"bankName\":\"ICBC\"}");
        // Creates a staff order, so there is an application to submit for audit.
        staffLoan();
        AccountConfirmActivity review = review("staff");
        // rows alternates each row's name with its state, so ten entries mean five rows, each
        // filled and the contract agreed.
        assertEquals(List.of("身份信息", "已填写", "工作信息", "已填写", "联系人信息", "已填写", "银行卡信息", "已填写", "合约", "同意"), rows(review));
        assertTrue(shown(review).contains("资料未提交审核,请填写资料后提交审核。"));
        click(label(review, "工作信息", 0));
        // Tapping a filled row opens its editor, here the work editor for the staff type.
        assertEquals(JobInfoActivity.class.getName(), awaitStart().getComponent().getClassName());

        click(find(review, R.id.auth_submit));
        // The status text changes only once the submit's answer arrives, so the wait covers the
        // network round trip.
        waitUntil(() -> "资料审核中".equals(((TextView) find(review, R.id.auth_status_text)).getText().toString()));
        assertEquals("提交审核成功", lastToast());
        // The server rejects the audit with a reason, and a newly opened review must show that
        // reason after the failure text.
        server.audit(user, "staff", false, "工资流水不清晰");
        assertTrue(shown(review("staff")).contains("资料审核失败,工资流水不清晰"));
    }

    @Test
    public void saveAfterAnotherReviewClosedKeepsTheReviewRunning() throws Exception {
        loginNewUser("secret1");
        AccountConfirmActivity review = review("staff");
        // A second review over the same intent is opened and fully destroyed, to check that its
        // teardown does not finish the first one.
        Robolectric.buildActivity(AccountConfirmActivity.class, review.getIntent()).setup().pause().stop().destroy();
        click(label(review, "银行卡信息", 0));
        BankCardInfoActivity bank = await(BankCardInfoActivity.class);
        click(label(bank, "开户银行", 0));
        // Item 3 of the bank dictionary, which bankCardIsChosenFromTheDictionaryAndSaved reads
        // back as 建设银行.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        edit(bank, "开户人姓名", 0, "王小明");
        edit(bank, "银行卡号", 0, "6222020200112233445");
        click(label(bank, "保存", 0));
        waitUntil(() -> "保存信息成功!".equals(dialogTitle()));
        // The save's answer must not close the review that is still running underneath.
        assertFalse(review.isFinishing());
    }

    @Test
    public void reviewRowReplyWhileAwayStillClosesTheLoadingDialog() throws Exception {
        loginNewUser("secret1");
        ActivityController<AccountConfirmActivity> review = Robolectric.buildActivity(AccountConfirmActivity.class).setup();
        View row = label(review.get(), "联系人信息", 0);
        // The label itself has no listener, so the search climbs to the ancestor row that does.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The loading dialog the row opens while it checks the row's state must close even if the
        // answer comes while the review is stopped.
        Dialog loading = ShadowDialog.getLatestDialog();
        review.pause().stop();
        waitUntil(() -> !loading.isShowing());
        review.restart().resume();
        // Once resumed, the pending start of the contacts editor is still queued.
        assertEquals(FamilyInfoActivity.class.getName(), awaitStart().getComponent().getClassName());
        review.pause().stop().destroy();
    }

    @Test
    public void contractImagesOpenInTheViewer() throws Exception {
        loginNewUser("secret1");
        click(label(review("student"), "合约", 0));
        AgreementInfoActivity agreement = await(AgreementInfoActivity.class);
        // Every clause title of the contract screen, checked as visible texts.
        assertTrue(shown(agreement).containsAll(List.of("协议书", "<1> 贷款核准确认书", "<2> 个人消费贷款条款", "<3> 谨防套机骗货的风险告知书")));
        click(find(agreement, R.id.agreement_contract_image));
        CheckImageActivity viewer = next(CheckImageActivity.class);
        // The viewer is started with the contract image's url in the intent_image_url extra.
        assertEquals("http://server.example:9090/appImages/contract-main.png", viewer.getIntent().getStringExtra("intent_image_url"));
        assertTrue(shown(viewer).contains("协议书"));
        ImageView image = find(viewer, R.id.check_image);
        // The image view is filled once that url has been loaded.
        waitUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void contactsArePickedFromTheAddressBookAndSaved() throws Exception {
        loginNewUser("secret1");
        Activity mine = mineTab();
        // 我的资料 opens the list of editable rows, from which the contacts editor is reached.
        click(label(mine, "我的资料", 0));
        MyInfomationActivity info = await(MyInfomationActivity.class);
        click(label(info, "联系人信息", 0));
        FamilyInfoActivity family = await(FamilyInfoActivity.class);
        click(label(family, "直系亲属姓名", 0));
        Intent pick = awaitStart();
        // The picker's uri with contact id 7; the same id has to appear in the phone row, or the
        // phone lookup would find nothing.
        Uri contact = ContentUris.withAppendedId(pick.getData(), 7);
        // HAS_PHONE_NUMBER is 1, so the app goes on to query the phone table for this contact.
        Device.give(contact, new String[] {BaseColumns._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER}, 7, "王大明", 1);
        // Device.query filters this table by the selection's column, so only the row whose contact
        // id equals the selection argument 7 is returned.
        Device.give(Phone.CONTENT_URI, new String[] {Phone.CONTACT_ID, Phone.RAW_CONTACT_ID, Phone.NUMBER, Phone.TYPE}, 7, 9, "13900000007", Phone.TYPE_MOBILE);
        shadowOf(family).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        waitUntil(() -> shown(family).containsAll(List.of("王大明", "13900000007")));
        click(label(family, "关系", 0));
        // Relationship item 0, read back as 父母 after the save.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        edit(family, "备用联系人姓名", 0, "李四");
        // The second 手机号码 row, since the direct relative and the backup contact each have one.
        edit(family, "手机号码", 1, "13900000008");
        click(label(family, "保存", 0));
        waitUntil(() -> "保存信息成功!".equals(dialogTitle()));

        // Reopening from the same list must show both contacts and the relationship as the server
        // stored them.
        click(label(info, "联系人信息", 0));
        assertTrue(shown(await(FamilyInfoActivity.class)).containsAll(List.of("王大明", "13900000007", "父母", "李四", "13900000008")));
    }

    @Test
    public void backWithATooShortNameKeepsTheContactsOpen() throws Exception {
        loginNewUser("secret1");
        click(label(start(MyInfomationActivity.class), "联系人信息", 0));
        FamilyInfoActivity family = await(FamilyInfoActivity.class);
        edit(family, "直系亲属姓名", 0, "王");
        // The left arrow validates first: a one-character name is refused with a toast and the
        // editor stays.
        click(find(family, R.id.header_date_left_linear));
        assertEquals("直系联系人姓名长度必须在2到10之间", lastToast());
        assertFalse(family.isFinishing());
        // The system back key, sent as a down and an up, is refused the same way as the arrow.
        family.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        family.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(family.isFinishing());
    }

    @Test
    public void contactsSaveAnsweredWhileTheUserIsAwayEndsTheProgress() throws Exception {
        loginNewUser("secret1");
        // Filling the server first lets the form load valid data, so the save can be pressed
        // without typing anything.
        fill("contact", "{\"name1\":\"王大明\",\"phone1\":\"13900000007\",\"name2\":\"李四\",\"phone2\":\"13900000008\"}");
        click(label(start(MyInfomationActivity.class), "联系人信息", 0));
        ActivityController<FamilyInfoActivity> family = Robolectric.buildActivity(FamilyInfoActivity.class, awaitStart()).setup();
        // Saves, then stops the editor before the answer; the success dialog must appear and still
        // be up after resuming.
        find(family.get(), R.id.header_date_right_text).performClick();
        family.pause().stop();
        waitUntil(() -> "保存信息成功!".equals(dialogTitle()));
        family.restart().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        family.pause().stop().destroy();
    }

    @Test
    public void bankCardIsChosenFromTheDictionaryAndSaved() throws Exception {
        loginNewUser("secret1");
        MyInfomationActivity info = start(MyInfomationActivity.class);
        BankCardInfoActivity bank = bankScreen(info);
        click(label(bank, "开户银行", 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        edit(bank, "开户人姓名", 0, "王小明");
        edit(bank, "银行卡号", 0, "6222020200112233445");
        click(label(bank, "保存", 0));
        waitUntil(() -> "保存信息成功!".equals(dialogTitle()));
        // Reopening the bank editor shows the dictionary name chosen as item 3, along with the
        // typed account name and card number.
        assertTrue(shown(bankScreen(info)).containsAll(List.of("建设银行", "王小明", "6222020200112233445")));
    }

    @Test
    public void bankCardSaveAnsweredWhileTheUserIsAwayEndsTheProgress() throws Exception {
        loginNewUser("secret1");
        click(label(start(MyInfomationActivity.class), "银行卡信息", 0));
        ActivityController<BankCardInfoActivity> bank = Robolectric.buildActivity(BankCardInfoActivity.class, awaitStart()).setup();
        click(label(bank.get(), "开户银行", 0));
        // Any bank will do here; item 0 just makes the form complete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        edit(bank.get(), "开户人姓名", 0, "王小明");
        edit(bank.get(), "银行卡号", 0, "6222020200112233445");
        find(bank.get(), R.id.header_date_right_text).performClick();
        bank.pause().stop();
        waitUntil(() -> "保存信息成功!".equals(dialogTitle()));
        bank.restart().resume();
        // The success dialog raised while stopped is still showing after the return.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pendingOrderAsksForSupplementAndListsItsRows() throws Exception {
        loginNewUser("secret1");
        fill("identity", IDENTITY);
        staffLoan();
        mineTab();
        // With a staff order waiting and only identity filled, opening the mine tab asks for
        // supplementary data.
        waitUntil(() -> "您有订单需要补充资料".equals(dialogTitle()));
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        MyInfomationActivity info = await(MyInfomationActivity.class);
        // Reached from that dialog, the list shows only the rows the staff order still needs,
        // after the screen title.
        assertEquals(List.of("我的资料", "工作信息", "联系人信息", "银行卡信息"), byId(info, R.id.header_date_middle_text, R.id.confirm_item_type_text));
        // Started without an order, the same screen lists every row type.
        assertEquals(List.of("我的资料", "学生信息", "工作信息", "房产信息", "子女信息", "配偶信息", "商户信息", "联系人信息", "银行卡信息"),
                byId(start(MyInfomationActivity.class), R.id.header_date_middle_text, R.id.confirm_item_type_text));
    }

    @Test
    public void rowReplyWhileAwayStillClosesTheLoadingDialog() throws Exception {
        loginNewUser("secret1");
        ActivityController<MyInfomationActivity> info = Robolectric.buildActivity(MyInfomationActivity.class).setup();
        View row = label(info.get(), "联系人信息", 0);
        // As in the review test, the listener sits on an ancestor of the label.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        info.pause().stop();
        waitUntil(() -> !loading.isShowing());
        info.restart().resume();
        // The dialog stays closed after the resume as well, so it is not shown again by the
        // return.
        assertFalse(loading.isShowing());
        assertEquals(FamilyInfoActivity.class.getName(), awaitStart().getComponent().getClassName());
    }

    @Test
    public void lengthChecksRefuseTheSaveWithTheFieldsReason() throws Exception {
        loginNewUser("secret1");
        BasicInfoActivity basic = start(BasicInfoActivity.class);
        // These values all fail: a one-character name, a 17-digit ID and an email without a
        // domain.
        edit(basic, "真实姓名", 0, "王");
        edit(basic, "身份证号码", 0, "33010619900101123");
        edit(basic, "电子邮箱", 0, "wang@");
        // Each save reports only the first field that fails, in the order name, ID number, email;
        // so each fix uncovers the next field's refusal.
        assertRefused(basic, "真实姓名长度必须在2到10之间");
        // Ten characters is the upper bound for the name, so the name now passes and the 17-digit
        // ID is refused.
        edit(basic, "真实姓名", 0, "欧阳王小明欧阳王小明");
        assertRefused(basic, "身份证号码必须为15或18位");
        // Fifteen digits is allowed, which leaves the email as the first failure.
        edit(basic, "身份证号码", 0, "330106900101123");
        assertRefused(basic, "电子邮箱格式不正确");

        MyInfomationActivity info = start(MyInfomationActivity.class);
        click(label(info, "联系人信息", 0));
        FamilyInfoActivity family = await(FamilyInfoActivity.class);
        // Eleven characters, one above the direct relative's limit of 10.
        edit(family, "直系亲属姓名", 0, "欧阳王小明欧阳王小明欧");
        assertRefused(family, "直系联系人姓名长度必须在2到10之间");
        edit(family, "直系亲属姓名", 0, "王大明");
        edit(family, "备用联系人姓名", 0, "李");
        // The backup contact has its own message, without the 直系 prefix.
        assertRefused(family, "联系人姓名长度必须在2到10之间");

        BankCardInfoActivity bank = bankScreen(info);
        // With no bank picked, the bank is refused before the card number is looked at.
        assertRefused(bank, "请选择开户银行");
        click(label(bank, "开户银行", 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Fifteen digits is one short of the 16 to 25 range.
        edit(bank, "银行卡号", 0, "622202020011223");
        assertRefused(bank, "银行卡号长度必须在16到25之间");
        // Nineteen characters is within the range, so only the dashes make it fail, as non-digits.
        edit(bank, "银行卡号", 0, "6222-0202-0011-2233");
        assertRefused(bank, "银行卡号必须为数字");
    }

    @Test
    public void rowsShowTheServersFillStatePerLabelAndIncompleteSubmitIsRefused() throws Exception {
        loginNewUser("secret1");
        fill("identity", IDENTITY);
        fill("label/staff", STAFF);
        // Only the first contact is given, so the contact row still shows 暂无资料.
        fill("contact", "{\"name1\":\"王大明\",\"phone1\":\"13900000007\"}");
        AccountConfirmActivity review = review("staff");
        assertEquals(List.of("身份信息", "已填写", "工作信息", "已填写", "联系人信息", "暂无资料", "银行卡信息", "暂无资料", "合约", "同意"), rows(review));
        click(review.findViewById(R.id.auth_submit));
        // Submitting with rows unfilled only shows a toast.
        assertEquals("请将用户资料填写完整", lastToast());
        // The type tabs swap the label-specific row: student shows 学生信息 and money shows 资产信息,
        // while identity stays first.
        click(review.findViewById(R.id.auth_type_student_linear));
        assertEquals(List.of("身份信息", "已填写", "学生信息", "暂无资料"), rows(review).subList(0, 4));
        click(review.findViewById(R.id.auth_type_money_linear));
        assertEquals(List.of("身份信息", "已填写", "资产信息", "暂无资料"), rows(review).subList(0, 4));
        // Opening a new review for staff shows it has not been submitted, since the refused submit
        // sent nothing.
        assertTrue(shown(review("staff")).contains("资料未提交审核,请填写资料后提交审核。"));
    }

    /**
     * Saves and checks the latest toast; earlier toasts are not counted, so this holds only if the
     * save shows one.
     */
    private static void assertRefused(Activity form, String toast) {
        click(label(form, "保存", 0));
        assertEquals(toast, lastToast());
    }

    // ---- the device's part and the ways in

    /** The gallery's and the address book's rows: one row per uri. */
    public static class Device extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, while the tests plant
         * rows through the class; it is not cleared between tests.
         */
        static final Map<Uri, MatrixCursor> rows = new HashMap<>();

        /**
         * Plants a single row for the uri, replacing any cursor given for that uri before; the
         * values must line up with the columns.
         */
        static void give(Uri uri, String[] columns, Object... row) {
            rows.put(uri, new MatrixCursor(columns));
            rows.get(uri).addRow(row);
        }

        /** Answers a "column=?" selection with the matching rows, as the device's providers do. */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // An unknown uri yields null, as a provider with no data for it would.
            MatrixCursor all = rows.get(uri);
            // A selection such as "contact_id=?" names the column to filter on; with no selection,
            // a column that is not in the cursor, or no cursor at all, the whole planted cursor
            // (or null) is returned unfiltered.
            int column = all == null || s == null ? -1 : all.getColumnIndex(s.replace("=?", ""));
            if (column < 0) {
                return all;
            }
            MatrixCursor some = new MatrixCursor(all.getColumnNames());
            // The planted cursor is reused on every query, so it is rewound before scanning.
            for (all.moveToPosition(-1); all.moveToNext();) {
                // Only the first selection argument is compared, and as a string, so a planted 7
                // matches the argument "7".
                if (all.getString(column).equals(a[0])) {
                    Object[] row = new Object[all.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        // Copies each value as a string; MatrixCursor turns numbers into their
                        // text, which the caller can parse back.
                        row[i] = all.getString(i);
                    }
                    some.addRow(row);
                }
            }
            return some;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a 64x40 JPEG at quality 90 into the file and returns the same file, so a call can sit
     * inside an argument list.
     */
    static File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Posts JSON to the server's auth endpoint for this part and the logged-in user's token,
     * setting data without going through any screen.
     */
    static void fill(String what, String json) throws IOException {
        post("http://server.example:9090/wwk/user/auth/" + what + "/" + WWJApplication.getUserToken(), json);
    }

    /**
     * Creates a staff loan order for the logged-in user: 3000 over 6 periods.
     */
    static void staffLoan() throws IOException {
        post("http://app.example:9090/wwk/loan/debit/v2", "{\"token\":\"" + WWJApplication.getUserToken() + "\",\"money\":3000,\"period\":6,\"type\":\"staff\"}");
    }

    static Activity mineTab() {
        // Tab index 2 is the mine tab; the looper is idled so the tab's activity is created before
        // it is looked up.
        HomeActivity home = start(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getLocalActivityManager().getActivity("TAB_MINE");
    }

    /** The order list page's 去认证 link, as the page calls the app; the list then goes out of sight. */
    static AccountConfirmActivity review(String label) throws Exception {
        // The order list page is a WebView, and its JavaScript interface named service is what the
        // page's 去认证 link calls.
        ActivityController<LoanOrderListActivity> list = Robolectric.buildActivity(LoanOrderListActivity.class).setup();
        Object service = shadowOf((WebView) find(list.get(), R.id.loan_orders_content)).getJavascriptInterface("service");
        Method goAuthPage = service.getClass().getMethod("goAuthPage", String.class);
        // setAccessible lets the call go through even when the interface class is not public.
        goAuthPage.setAccessible(true);
        goAuthPage.invoke(service, label);
        AccountConfirmActivity review = await(AccountConfirmActivity.class);
        // The list is paused and stopped, as it would be once the review covers it.
        list.pause().stop();
        return review;
    }

    static BankCardInfoActivity bankScreen(MyInfomationActivity info) {
        click(label(info, "银行卡信息", 0));
        return await(BankCardInfoActivity.class);
    }

    static Intent awaitStart() {
        // Waits for an activity start and removes it from the queue, so the next wait sees only
        // later starts.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T await(Class<T> type) {
        // Waits for a start to be queued, then leaves building the activity to next.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the title of the latest dialog, the one the SweetAlert layout puts in title_text;
        // null when there is no dialog or the dialog has no such view, as a plain AlertDialog does
        // not.
        TextView title = dialog == null ? null : dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
        return title == null ? null : title.getText().toString();
    }

    static List<String> shown(Activity activity) {
        // Every visible text in the window, in tree order.
        return texts(activity.getWindow().getDecorView());
    }

    /** Each row's name and the state or value it shows. */
    static List<String> rows(Activity activity) {
        // The two ids come in pairs per row, so the list runs name, state, name, state.
        return byId(activity, R.id.confirm_item_type_text, R.id.confirm_item_middle_text);
    }

    /** The texts of the visible views with these ids, e.g. a form's title and row names. */
    private static List<String> byId(Activity activity, Integer... ids) {
        // Because ids is an Integer array, List.of(ids).contains compares the boxed view id
        // against each one.
        return textViews(activity.getWindow().getDecorView()).stream().filter(v -> List.of(ids).contains(v.getId()))
                .map(v -> v.getText().toString()).collect(Collectors.toList());
    }

    /** The nth visible text view showing the text. */
    static TextView label(Activity activity, String text, int nth) {
        // Throws if fewer than nth + 1 visible views show the text, so a missing label fails the
        // test at once.
        return textViews(activity.getWindow().getDecorView()).stream().filter(v -> v.getText().toString().equals(text))
                .skip(nth).findFirst().get();
    }

    static void edit(Activity activity, String label, int nth, String value) {
        View row = label(activity, label, nth);
        // The label lies inside an AccountConfirmItemView, whose middle edit holds the value.
        while (!(row instanceof AccountConfirmItemView)) {
            row = (View) row.getParent();
        }
        ((AccountConfirmItemView) row).getMiddleEdit().setText(value);
    }

    /** Clicks the view, or the nearest enclosing view that listens, as a tap there would. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs anything the click posted, such as a start or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with its subtree, because the loop below
        // checks the same condition before visiting children.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
