/*
 * Tests for the per-label editors behind the 我的资料 rows: student, work, merchant, house and car,
 * child and spouse. Each test walks a stack of ActivityControllers by hand, in screens; show
 * pushes the screen the app asked for, and back pops a screen that has finished, with the pause,
 * restart, stop and destroy calls in the order Android gives them. Photos are handed back as
 * camera or gallery results, saves go through the header's right text, and labelFilled asks the
 * server again for the fill state of a label. The away variants stop the top screen before an
 * upload's or a save's answer arrives and resume it afterwards.
 */
package com.wellalia.wowojin.auth;

import static com.wellalia.wowojin.auth.Cert1InfoTest.dialogTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.wellalia.wowojin.AppTestCase;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.activity.auth.AssetPhotographListActivity;
import com.wellalia.wowojin.activity.auth.BossInfoActivity;
import com.wellalia.wowojin.activity.auth.BossPhotographListActivity;
import com.wellalia.wowojin.activity.auth.CheckImageActivity;
import com.wellalia.wowojin.activity.auth.ChildInfoActivity;
import com.wellalia.wowojin.activity.auth.IDJobProtocolActivity;
import com.wellalia.wowojin.activity.auth.IDStudentInfoActivity;
import com.wellalia.wowojin.activity.auth.JobInfoActivity;
import com.wellalia.wowojin.activity.auth.JobPhotographListActivity;
import com.wellalia.wowojin.activity.auth.MoneyInfoActivity;
import com.wellalia.wowojin.activity.auth.MyInfomationActivity;
import com.wellalia.wowojin.activity.auth.OnePicInfoActivity;
import com.wellalia.wowojin.activity.auth.SpouseIDCardInfoActivity;
import com.wellalia.wowojin.activity.auth.SpouseInfoActivity;
import com.wellalia.wowojin.activity.auth.StudentInfoActivity;
import com.wellalia.wowojin.activity.auth.TwoPicInfoActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** C4–C7, C10, C11: the 我的资料 rows' editors, their photos and saves, against the stand-in. */
public class Cert2LabelInfoTest extends AppTestCase {
    /**
     * The top entry is the screen in front; every screen opened with show has to be closed with
     * leave or saved, because back asserts it is finishing.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Before
    public void editable() {
        // Each test starts with no cached fill states, so none from an earlier test decide which
        // rows appear or what they hold.
        InfoCacheManager.getInstance().clearUserInfoStates();
        InfoCacheManager.getInstance().setUserInfoStates(null);
    }

    @Test
    public void studentInfoWithDatesAndCardPhotosIsSaved() throws Exception {
        loginNewUser("pass123");
        MyInfomationActivity mine = myInfo();
        StudentInfoActivity student = open(mine, "学生信息", StudentInfoActivity.class);
        type(student, "学校名称", "浙江大学");
        click(student, "入学时间");
        // The date row opens a DatePickerDialog, taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are counted from 0, so 8 is September, as the saved value 2014-09-01 shows.
        picker.updateDate(2014, 8, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(student, "是否应届生");
        // Item 0 of the fresh-graduate choice is 是, as read back below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IDStudentInfoActivity card = open(student, "学生证", IDStudentInfoActivity.class);
        // The card's front comes from the camera and the handheld photo from the gallery, so both
        // result paths are covered.
        photo(card, R.id.idstudent_positive_image, true);
        photo(card, R.id.idstudent_handheld_image, false);
        leave(card);
        assertEquals("已上传图片", middle(student, "学生证"));
        saved(student);
        // Saving sets the student label only; the staff label stays unfilled.
        assertTrue(labelFilled("student"));
        assertFalse(labelFilled("staff"));

        student = open(mine, "学生信息", StudentInfoActivity.class);
        // Typed rows are checked through their edit, chosen rows through their middle text.
        assertEquals("浙江大学", row(student, "学校名称").getMiddleEdit().getText().toString());
        assertEquals("2014-09-01", middle(student, "入学时间"));
        assertEquals("是", middle(student, "是否应届生"));
        card = open(student, "学生证", IDStudentInfoActivity.class);
        ImageView front = card.findViewById(R.id.idstudent_positive_image);
        waitUntil(() -> front.getDrawable() != null);
    }

    @Test
    public void studentPhotosUploadedWhileTheUserIsAwayAreKept() throws Exception {
        loginNewUser("pass123");
        StudentInfoActivity student = open(myInfo(), "学生信息", StudentInfoActivity.class);
        IDStudentInfoActivity card = open(student, "学生证", IDStudentInfoActivity.class);
        // Each upload's answer arrives while the card screen is stopped.
        photo(card, R.id.idstudent_positive_image, false, true);
        photo(card, R.id.idstudent_handheld_image, false, true);
        leave(card);
        assertEquals("已上传图片", middle(student, "学生证"));
        // The job agreement screen, which nothing starts, opened directly.
        screens.push(Robolectric.buildActivity(IDJobProtocolActivity.class).setup());
        // The agreement screen's photo is uploaded while the screen is stopped, like the student
        // card.
        photo(screens.peek().get(), R.id.idprotocol_image, false, true);
        leave(screens.peek().get());
        leave(student);
    }

    @Test
    public void studentSaveAnsweredWhileTheUserIsAwayIsShown() throws Exception {
        loginNewUser("pass123");
        StudentInfoActivity student = open(myInfo(), "学生信息", StudentInfoActivity.class);
        IDStudentInfoActivity card = open(student, "学生证", IDStudentInfoActivity.class);
        photo(card, R.id.idstudent_positive_image, false);
        photo(card, R.id.idstudent_handheld_image, false);
        leave(card);
        // The save's answer arrives while the student editor is stopped.
        saved(student, true);
    }

    @Test
    public void workInfoWithDictionariesAndWorkPhotosIsSaved() throws Exception {
        loginNewUser("pass123");
        MyInfomationActivity mine = myInfo();
        JobInfoActivity job = open(mine, "工作信息", JobInfoActivity.class);
        type(job, "单位名称", "西湖科技有限公司");
        click(job, "单位规模");
        // Item 1 of the company-size dictionary, shown as 50-200人.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("50-200人", middle(job, "单位规模"));
        type(job, "税后月收入", "8000");
        JobPhotographListActivity list = open(job, "拍照", JobPhotographListActivity.class);
        // The wage-list screen holds one photo; the credit card screen below holds two.
        OnePicInfoActivity wages = open(list, "银行代发工资流水照（近6个月）", OnePicInfoActivity.class);
        photo(wages, R.id.idstudent_positive_image, false);
        leave(wages);
        TwoPicInfoActivity credit = open(list, "信用卡", TwoPicInfoActivity.class);
        photo(credit, R.id.idstudent_positive_image, true);
        photo(credit, R.id.idstudent_handheld_image, false);
        leave(credit);
        // Once both photo screens are closed, the work editor's photo row reports the upload.
        leave(list);
        assertEquals("已上传图片", middle(job, "拍照"));
        saved(job);
        assertTrue(labelFilled("staff"));

        job = open(mine, "工作信息", JobInfoActivity.class);
        // The reopened editor shows the server's saved values.
        assertEquals("西湖科技有限公司", row(job, "单位名称").getMiddleEdit().getText().toString());
        assertEquals("50-200人", middle(job, "单位规模"));
        assertEquals("已上传图片", middle(job, "拍照"));
    }

    @Test
    public void workPhotoUploadedWhileTheUserIsAwayIsKept() throws Exception {
        loginNewUser("pass123");
        JobInfoActivity job = open(myInfo(), "工作信息", JobInfoActivity.class);
        JobPhotographListActivity list = open(job, "拍照", JobPhotographListActivity.class);
        OnePicInfoActivity wages = open(list, "银行代发工资流水照（近6个月）", OnePicInfoActivity.class);
        // The wage-list upload is answered while its screen is stopped.
        photo(wages, R.id.idstudent_positive_image, false, true);
        leave(wages);
        leave(list);
        assertEquals("已上传图片", middle(job, "拍照"));
        leave(job);
    }

    @Test
    public void workSaveAnsweredWhileTheUserIsAwayIsShown() throws Exception {
        loginNewUser("pass123");
        JobInfoActivity job = open(myInfo(), "工作信息", JobInfoActivity.class);
        JobPhotographListActivity list = open(job, "拍照", JobPhotographListActivity.class);
        OnePicInfoActivity wages = open(list, "银行代发工资流水照（近6个月）", OnePicInfoActivity.class);
        photo(wages, R.id.idstudent_positive_image, false);
        leave(wages);
        leave(list);
        // The save is answered while the work editor is stopped.
        saved(job, true);
    }

    @Test
    public void merchantInfoWithLicenceIsSaved() throws Exception {
        loginNewUser("pass123");
        MyInfomationActivity mine = myInfo();
        BossInfoActivity boss = open(mine, "商户信息", BossInfoActivity.class);
        type(boss, "企业名称", "城西小超市");
        BossPhotographListActivity list = open(boss, "拍照", BossPhotographListActivity.class);
        OnePicInfoActivity licence = open(list, "营业执照拍照", OnePicInfoActivity.class);
        photo(licence, R.id.idstudent_positive_image, true);
        leave(licence);
        leave(list);
        saved(boss);
        // The merchant editor fills the business label.
        assertTrue(labelFilled("business"));
        boss = open(mine, "商户信息", BossInfoActivity.class);
        assertEquals("城西小超市", row(boss, "企业名称").getMiddleEdit().getText().toString());
        assertEquals("已上传图片", middle(boss, "拍照"));
    }

    @Test
    public void merchantSaveAnsweredWhileTheUserIsAwayIsShown() throws Exception {
        loginNewUser("pass123");
        BossInfoActivity boss = open(myInfo(), "商户信息", BossInfoActivity.class);
        BossPhotographListActivity list = open(boss, "拍照", BossPhotographListActivity.class);
        OnePicInfoActivity licence = open(list, "营业执照拍照", OnePicInfoActivity.class);
        photo(licence, R.id.idstudent_positive_image, false);
        leave(licence);
        leave(list);
        // The merchant save is answered while the editor is stopped.
        saved(boss, true);
    }

    @Test
    public void houseInfoWithCertificatePhotosIsSaved() throws Exception {
        loginNewUser("pass123");
        MyInfomationActivity mine = myInfo();
        MoneyInfoActivity house = open(mine, "房产信息", MoneyInfoActivity.class);
        type(house, "房屋所有权人", "张三");
        type(house, "产权证号", "浙2016-0001");
        TwoPicInfoActivity certificate = open(house, "产权证拍照", TwoPicInfoActivity.class);
        photo(certificate, R.id.idstudent_positive_image, true);
        // Both sides of the certificate come from the camera.
        photo(certificate, R.id.idstudent_handheld_image, true);
        leave(certificate);
        assertEquals("已上传图片", middle(house, "产权证拍照"));
        saved(house);
        // The house editor fills the asset label.
        assertTrue(labelFilled("asset"));
        house = open(mine, "房产信息", MoneyInfoActivity.class);
        assertEquals("浙2016-0001", row(house, "产权证号").getMiddleEdit().getText().toString());
    }

    @Test
    public void houseCertificateUploadAndSaveAnsweredWhileTheUserIsAwayAreKept() throws Exception {
        loginNewUser("pass123");
        MoneyInfoActivity house = open(myInfo(), "房产信息", MoneyInfoActivity.class);
        TwoPicInfoActivity certificate = open(house, "产权证拍照", TwoPicInfoActivity.class);
        photo(certificate, R.id.idstudent_positive_image, false, true);
        photo(certificate, R.id.idstudent_handheld_image, false, true);
        leave(certificate);
        assertEquals("已上传图片", middle(house, "产权证拍照"));
        // Both certificate uploads and then the save are answered while the screen is stopped.
        saved(house, true);
    }

    @Test
    public void carInfoWithLicencePhotosIsSavedAndClearedCarRowsAreNotRequired() throws Exception {
        loginNewUser("pass123");
        MyInfomationActivity mine = myInfo();
        MoneyInfoActivity asset = open(mine, "房产信息", MoneyInfoActivity.class);
        TwoPicInfoActivity certificate = open(asset, "产权证拍照", TwoPicInfoActivity.class);
        photo(certificate, R.id.idstudent_positive_image, true);
        photo(certificate, R.id.idstudent_handheld_image, true);
        leave(certificate);
        type(asset, "机动车行驶证号", "浙A-12345");
        // A car licence number without a registration number is refused.
        assertEquals("机动车登记号不能为空", refusal(asset));
        // Clearing the car licence number again makes the car rows optional, so the save goes
        // through.
        type(asset, "机动车行驶证号", "");
        saved(asset);

        asset = open(mine, "房产信息", MoneyInfoActivity.class);
        type(asset, "机动车行驶证号", "浙A-12345");
        type(asset, "机动车登记号", "330100-0001");
        AssetPhotographListActivity list = open(asset, "拍照", AssetPhotographListActivity.class);
        OnePicInfoActivity licence = open(list, "机动车行驶证拍照", OnePicInfoActivity.class);
        photo(licence, R.id.idstudent_positive_image, true);
        leave(licence);
        OnePicInfoActivity registration = open(list, "机动车登记证拍照", OnePicInfoActivity.class);
        // The registration photo comes from the gallery, the licence photo from the camera.
        photo(registration, R.id.idstudent_positive_image, false);
        leave(registration);
        leave(list);
        assertEquals("已上传图片", middle(asset, "拍照"));
        saved(asset);
        asset = open(mine, "房产信息", MoneyInfoActivity.class);
        assertEquals("浙A-12345", row(asset, "机动车行驶证号").getMiddleEdit().getText().toString());
        // Both car numbers are read back from the reopened editor.
        assertEquals("330100-0001", row(asset, "机动车登记号").getMiddleEdit().getText().toString());
        assertEquals("已上传图片", middle(asset, "拍照"));
    }

    @Test
    public void childInfoWithParentChildPhotoIsSaved() throws Exception {
        loginNewUser("pass123");
        MyInfomationActivity mine = myInfo();
        ChildInfoActivity child = open(mine, "子女信息", ChildInfoActivity.class);
        type(child, "子女姓名", "张小明");
        type(child, "就读学校", "杭州第一中学");
        OnePicInfoActivity together = open(child, "拍照", OnePicInfoActivity.class);
        photo(together, R.id.idstudent_positive_image, false);
        leave(together);
        assertEquals("已上传图片", middle(child, "拍照"));
        saved(child);
        child = open(mine, "子女信息", ChildInfoActivity.class);
        assertEquals("张小明", row(child, "子女姓名").getMiddleEdit().getText().toString());
        assertEquals("已上传图片", middle(child, "拍照"));
    }

    @Test
    public void childSaveAnsweredWhileTheUserIsAwayIsShown() throws Exception {
        loginNewUser("pass123");
        ChildInfoActivity child = open(myInfo(), "子女信息", ChildInfoActivity.class);
        OnePicInfoActivity together = open(child, "拍照", OnePicInfoActivity.class);
        photo(together, R.id.idstudent_positive_image, false);
        leave(together);
        saved(child, true);
    }

    @Test
    public void childSchoolIsTypedOnATextKeyboard() throws Exception {
        loginNewUser("pass123");
        ChildInfoActivity child = open(myInfo(), "子女信息", ChildInfoActivity.class);
        // Masking with TYPE_MASK_CLASS keeps only the input class, so any flags on the edit do not
        // affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, row(child, "就读学校").getMiddleEdit().getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void spouseInfoWithIdCardPhotosIsSaved() throws Exception {
        loginNewUser("pass123");
        MyInfomationActivity mine = myInfo();
        SpouseInfoActivity spouse = open(mine, "配偶信息", SpouseInfoActivity.class);
        type(spouse, "配偶姓名", "李四");
        SpouseIDCardInfoActivity card = open(spouse, "拍照", SpouseIDCardInfoActivity.class);
        photo(card, R.id.idcard_positive_image, true);
        photo(card, R.id.idcard_negative_image, false);
        leave(card);
        assertEquals("已上传图片", middle(spouse, "拍照"));
        saved(spouse);
        spouse = open(mine, "配偶信息", SpouseInfoActivity.class);
        assertEquals("李四", row(spouse, "配偶姓名").getMiddleEdit().getText().toString());
        assertEquals("已上传图片", middle(spouse, "拍照"));
    }

    @Test
    public void spouseSaveAnsweredWhileTheUserIsAwayIsShown() throws Exception {
        loginNewUser("pass123");
        SpouseInfoActivity spouse = open(myInfo(), "配偶信息", SpouseInfoActivity.class);
        SpouseIDCardInfoActivity card = open(spouse, "拍照", SpouseIDCardInfoActivity.class);
        photo(card, R.id.idcard_positive_image, false);
        photo(card, R.id.idcard_negative_image, false);
        leave(card);
        saved(spouse, true);
    }

    @Test
    public void spouseEmployerIsTypedOnATextKeyboard() throws Exception {
        loginNewUser("pass123");
        SpouseInfoActivity spouse = open(myInfo(), "配偶信息", SpouseInfoActivity.class);
        // Both of the spouse's employer rows use a text keyboard.
        assertEquals(InputType.TYPE_CLASS_TEXT, row(spouse, "单位名称").getMiddleEdit().getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_TEXT, row(spouse, "单位地址").getMiddleEdit().getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void spouseIdCardShowsTheSpousesImagesAndKeepsAnUploadMadeWhileAway() throws Exception {
        loginNewUser("pass123");
        // The applicant's identity and a spouse record with only a front photo are put on the
        // server.
        Cert1InfoTest.fill("identity", Cert1InfoTest.IDENTITY);
        Cert1InfoTest.fill("spouse", "{\"name\":\"李四\",\"spouseIdCardFront\":\"http://app.example:9090/appImages/spouse-front.png\"}");
        Cert1InfoTest.click(Cert1InfoTest.label(Cert1InfoTest.mineTab(), "认证信息", 0));
        Cert1InfoTest.awaitStart(); // the applicant's identity is now at hand; its screen is not needed
        MyInfomationActivity mine = myInfo();
        SpouseInfoActivity spouse = open(mine, "配偶信息", SpouseInfoActivity.class);
        SpouseIDCardInfoActivity card = open(spouse, "拍照", SpouseIDCardInfoActivity.class);
        card.findViewById(R.id.idcard_positive_image).performClick();
        // Tapping a photo opens a popup window; its enlarge button starts the viewer.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.enlarge_photo).performClick();
        CheckImageActivity viewer = show(CheckImageActivity.class);
        // The viewer is given the spouse's own front image url, not the applicant's from IDENTITY.
        assertEquals("http://app.example:9090/appImages/spouse-front.png", viewer.getIntent().getStringExtra("intent_image_url"));
        leave(viewer);

        // The handheld upload is answered while the card screen is stopped; the reopened card must
        // then load the image.
        photo(card, R.id.idcard_handheld_image, false, true);
        leave(card);
        card = open(spouse, "拍照", SpouseIDCardInfoActivity.class);
        ImageView handheld = card.findViewById(R.id.idcard_handheld_image);
        waitUntil(() -> handheld.getDrawable() != null);
        leave(card);
        leave(spouse);
    }

    @Test
    public void editorsRefuseTooLongTextAndMissingPhotosLeavingLabelsUnfilled() throws Exception {
        loginNewUser("pass123");
        MyInfomationActivity mine = myInfo();
        // Each refused editor comes back still open, so it is left by hand.
        leave(refused(mine, "学生信息", StudentInfoActivity.class, "学校名称", 20, "请先上传学生证信息"));
        JobInfoActivity job = refused(mine, "工作信息", JobInfoActivity.class, "单位名称", 50, "请上传工作照片信息");
        // The comma makes the income non-numeric, so the save is refused after the length and
        // photo checks have been met.
        type(job, "税后月收入", "8,000");
        assertEquals("税后月收入必须为数字", refusal(job));
        leave(job);
        leave(refused(mine, "商户信息", BossInfoActivity.class, "企业名称", 50, "请上传商户证件信息"));
        leave(refused(mine, "房产信息", MoneyInfoActivity.class, "产权证号", 50, "请上传产权证信息"));
        leave(refused(mine, "子女信息", ChildInfoActivity.class, "子女姓名", 20, "请先上传合照信息"));
        leave(refused(mine, "配偶信息", SpouseInfoActivity.class, "配偶姓名", 20, "请先上身份证照片"));
        // No refused save may have set any of these labels.
        for (String label : new String[] {"student", "staff", "business", "asset"}) {
            assertFalse(label, labelFilled(label));
        }
        ChildInfoActivity child = open(mine, "子女信息", ChildInfoActivity.class);
        // Nothing was saved for the child, so the reopened editor is empty.
        assertEquals("", row(child, "子女姓名").getMiddleEdit().getText().toString());
    }

    // ---- helpers: the screens as the user moves between them

    private MyInfomationActivity myInfo() {
        // HomeActivity is the bottom of the stack, so every later show has a screen below to
        // pause.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        screens.push(home);
        ((TabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The mine tab is found through the host's LocalActivityManager under TAB_MINE.
        click(home.get().getLocalActivityManager().getActivity("TAB_MINE"), "我的资料");
        return show(MyInfomationActivity.class);
    }

    /** Taps the row and starts the screen the app then asks for. */
    private <T extends Activity> T open(Activity from, String row, Class<T> type) {
        click(from, row);
        return show(type);
    }

    private <T extends Activity> T show(Class<T> type) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Takes the queued start and fails if it is for another screen, so a wrong row opened
        // shows up here.
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        // The old screen pauses before the new one is set up and stops only after it, as Android
        // orders the two.
        screens.peek().pause();
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        screens.peek().stop();
        screens.push(next);
        return next.get();
    }

    /** The top screen has finished: it goes away and the one below comes back. */
    private void back() {
        ActivityController<? extends Activity> top = screens.pop();
        // Only a screen that finished itself may be popped, so a save or arrow that failed to
        // close its screen fails here.
        assertTrue(top.get().isFinishing());
        top.pause();
        // The screen below comes back before the old one stops and is destroyed, again following
        // Android's order.
        screens.peek().restart().resume();
        top.stop().destroy();
    }

    /** A text one longer than the label allows is refused, then at the limit the missing photo is. */
    private <T extends Activity> T refused(MyInfomationActivity mine, String rowName, Class<T> type, String label,
            int max, String noPhoto) {
        T editor = open(mine, rowName, type);
        // One character over the limit: with max 20 the text has 21 characters and the toast reads
        // 学校名称长度必须在0到20之间.
        type(editor, label, "测".repeat(max + 1));
        assertEquals(label + "长度必须在0到" + max + "之间", refusal(editor));
        // At exactly the limit the length passes, and the missing photo is what gets refused.
        type(editor, label, "测".repeat(max));
        assertEquals(noPhoto, refusal(editor));
        return editor;
    }

    /** Saving shows one toast, opens no dialog and keeps the editor open. */
    private static String refusal(Activity editor) {
        int toasts = ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.header_date_right_text).performClick();
        // Exactly one new toast and no new dialog, so the refusal is not also shown some other
        // way.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(editor.isFinishing());
        return lastToast();
    }

    /** Saves with the header's right text; the success dialog's 关闭 brings the user back. */
    private void saved(Activity activity) {
        saved(activity, false);
    }

    /** Away: the user leaves the editor before the save's answer arrives and comes back after it. */
    private void saved(Activity activity, boolean away) {
        // Pressing save first; when away, the screen is stopped right after, so the answer arrives
        // while it is stopped.
        activity.findViewById(R.id.header_date_right_text).performClick();
        if (away) {
            screens.peek().pause().stop();
        }
        // Waits until the progress title has gone; this also passes at once if no dialog is
        // showing the progress title.
        waitUntil(() -> !"正在保存信息".equals(dialogTitle()));
        if (away) {
            screens.peek().restart().resume();
        }
        assertEquals("保存信息成功!", dialogTitle());
        // Confirming the success dialog closes the editor, which back then checks and pops.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        back();
    }

    /** The header's left arrow. */
    private void leave(Activity activity) {
        activity.findViewById(R.id.header_date_left_linear).performClick();
        back();
    }

    /** The server's labelState for the label, fetched by the app for the 我的资料 screen. */
    private boolean labelFilled(String label) {
        // Clearing the cached states first means the wait below sees only the answer to this
        // request.
        InfoCacheManager.getInstance().setUserInfoStates(null);
        ManagerFactory.getInstance().getUserManager().getAccountFillingState();
        waitUntil(() -> InfoCacheManager.getInstance().getUserInfoStates().containsKey(label));
        // The label's state as the server reported it.
        return InfoCacheManager.getInstance().getUserInfoStates().get(label).getFillState().getLabelState();
    }

    /** Picks 拍照上传 or 从相册选择 and hands back a picture as the camera or the gallery would. */
    private void photo(Activity activity, int image, boolean camera) throws Exception {
        photo(activity, image, camera, false);
    }

    /** Away: the user leaves the screen before the upload's answer arrives and comes back after it. */
    private void photo(Activity activity, int image, boolean camera, boolean away) throws Exception {
        // Storage is marked mounted before every pick.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(image).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Menu item 0 is the camera, item 1 the gallery.
        shadowOf(menu).clickOnItem(camera ? 0 : 1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same request is also in the application's started queue; taking it from there keeps
        // a later show from picking it up by mistake.
        assertEquals(request, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The camera writes to the file named in EXTRA_OUTPUT; a gallery pick is returned as a
        // file uri to a new temp file.
        File file = camera ? new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("pick", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int toasts = ShadowToast.shownToastCount();
        // A camera result has no data intent, while a gallery result carries the file's uri.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        if (away) {
            screens.peek().pause().stop();
        }
        // Screens report a finished upload either with a toast or with a SweetAlert dialog, so the
        // wait accepts either one.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts || "上传照片成功!".equals(dialogTitle()));
        if (away) {
            screens.peek().restart().resume();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            assertEquals("上传照片成功", lastToast());
        } else {
            // The dialog form is confirmed so the screen can be left.
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        }
    }

    private static AccountConfirmItemView row(Activity activity, String label) {
        // The label must be on screen; find returns null otherwise, and the climb then has no view
        // to start from.
        View view = find(activity.getWindow().getDecorView(), label);
        while (!(view instanceof AccountConfirmItemView)) {
            view = (View) view.getParent();
        }
        return (AccountConfirmItemView) view;
    }

    /**
     * The display text of a chosen row, such as a picked date or 已上传图片.
     */
    private static String middle(Activity activity, String label) {
        return row(activity, label).getMiddleText().getText().toString();
    }

    private static void type(Activity activity, String label, String text) {
        row(activity, label).getMiddleEdit().setText(text);
    }

    /** Taps the view showing the text, as a finger would: the nearest clickable view around it. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search that returns the first TextView with exactly this text, visible or not;
     * null when there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
