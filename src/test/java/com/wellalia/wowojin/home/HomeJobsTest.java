/*
 * Robolectric tests that drive the home flows end to end: launcher to the 首页 tab, the category
 * grid, choosing a city, banner ads, the settings pages, matching the located city and the city
 * list's letter index. homePage() empties the ad cache, starts LaunchActivity, waits for ads and
 * then builds HomeActivity from the intent the launcher started. It keeps that controller in home,
 * which later steps use to cycle or end the host's lifecycle and to reach its tab activities.
 * Pages loaded into web views are fetched over the network with get() so their content can be
 * checked.
 */
package com.wellalia.wowojin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.AppTestCase;
import com.wellalia.wowojin.IConstant;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.ChooseCityActivity;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.activity.HomePageActivity;
import com.wellalia.wowojin.activity.LaunchActivity;
import com.wellalia.wowojin.activity.WebViewActivity;
import com.wellalia.wowojin.activity.cash_loan.CashLoanActivity;
import com.wellalia.wowojin.activity.mine.AboutUsActivity;
import com.wellalia.wowojin.activity.mine.GuideActivity;
import com.wellalia.wowojin.activity.mine.MineHomeActivity;
import com.wellalia.wowojin.activity.mine.ServerActivity;
import com.wellalia.wowojin.activity.mine.SettingActivity;
import com.wellalia.wowojin.activity.parent_loan.ParentLoanActivity;
import com.wellalia.wowojin.activity.stag_mall.StagMallActivity;
import com.wellalia.wowojin.activity.student_loan.ProductActivity;
import com.wellalia.wowojin.activity.student_loan.StudentActivity;
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.model.ad.PrefectureInfo;
import com.wellalia.wowojin.ui.view.LetterAlistView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeJobsTest extends AppTestCase {
    /**
     * Full city list as rows() renders it, in list order; only the first city of each letter group
     * carries the letter, so 南京市 follows N 宁波市 without one.
     */
    private static final List<String> CITIES = List.of("B 北京市", "G 广州市", "H 杭州市", "N 宁波市", "南京市",
            "S 上海市", "深圳市", "苏州市", "W 温州市");
    /**
     * Set by homePage() and used to pause, resume or destroy the host and to look up its embedded
     * tab activities.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void locateDefault() {
        // Tests set this property to pick the located city; clearing it keeps one test's city from
        // leaking into the next.
        System.clearProperty("location.city");
    }

    /** Starts at the launcher and returns the 首页 tab once the location fix has arrived. */
    private HomePageActivity homePage() {
        // The wait below only ends when the cache is non-empty, so emptying it first forces a
        // fresh ad load by the launcher.
        InfoCacheManager.getInstance().setAdList(new ArrayList<PrefectureInfo>());
        start(LaunchActivity.class);
        waitUntil(() -> !InfoCacheManager.getInstance().getAdList().isEmpty());
        // Runs main-thread work scheduled up to two seconds ahead, so the launcher has started its
        // next activity before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the launcher's own intent passes its extras to HomeActivity; setup() takes
        // it through create, start and resume.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The 首页 tab lives as an embedded activity registered under TAB_MAIN.
        return (HomePageActivity) home.get().getLocalActivityManager().getActivity("TAB_MAIN");
    }

    private static String header(Activity page) {
        return ((TextView) page.findViewById(R.id.header_left_text)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The rows of the city list as shown: index letter (when shown) and name. */
    private static List<String> rows(ListView list) {
        // Lets pending list updates, such as a search filter, reach the adapter before rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> rows = new ArrayList<String>();
        // Starting after the header views leaves out the 定位城市 row; getView with no recycled view
        // builds every row, including ones scrolled off screen.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    private static String firstShown(ListView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child 0 is the first row on screen, not adapter position 0, so this reflects where the
        // list has scrolled.
        return String.join(" ", texts(list.getChildAt(0)));
    }

    private static void touch(LetterAlistView index, int letter) {
        // The index is cut into 28 equal slots and the touch lands mid-slot; with height 280, slot
        // 7 (G) gives y = 7.5 * 280 / 28 = 75.
        float y = (letter + 0.5f) * index.getHeight() / 28;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time act as a tap on that slot.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private static String get(String url) throws IOException {
        // Opens a real network connection; try-with-resources closes the stream even when reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeGridOpensTheBusinessLines() {
        HomePageActivity page = homePage();
        click(page, R.id.home_category_1);
        next(StudentActivity.class);
        click(page, R.id.home_category_2);
        next(CashLoanActivity.class);
        click(page, R.id.home_category_3);
        next(StagMallActivity.class);
        click(page, R.id.home_category_parent_loan);
        next(ParentLoanActivity.class);
        // These two tiles open no activity; each must show a 敬请期待 dialog instead.
        for (int id : new int[] {R.id.home_category_4, R.id.home_category_5}) {
            click(page, id);
            SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("敬请期待", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
            // Closes the dialog before the next tile is clicked.
            dialog.dismiss();
        }
    }

    @Test
    public void locatedCityShowsAndAChosenCityReplacesIt() {
        HomePageActivity page = homePage();
        // With no location.city set, the header shows the province rather than a city.
        assertEquals("浙江省", header(page));

        page.findViewById(R.id.header_left_linear).performClick();
        ChooseCityActivity choose = next(ChooseCityActivity.class);
        ListView list = choose.findViewById(R.id.choose_city_listview);
        // The header row pairs the 定位城市 label with the located city.
        assertEquals(List.of("定位城市", "杭州市"), texts(list.getChildAt(0)));
        assertEquals(CITIES, rows(list));
        ((EditText) choose.findViewById(R.id.choose_city_search)).setText("sh");
        // "sh" keeps 上海市 and 深圳市, whose pinyin both start with sh.
        assertEquals(List.of("S 上海市", "深圳市"), rows(list));
        // Child 0 is the header and child 1 is 上海市, so child 2 picks 深圳市.
        list.getChildAt(2).performClick();
        assertTrue(choose.isFinishing());

        // The header only shows the chosen city after the host goes through pause and resume.
        home.pause().resume();
        assertEquals("深圳市", header(page));
        assertEquals("深圳市", WWJApplication.getChooseCity());
    }

    @Test
    public void bannerShowsTheServersAdsAndOpensTheirLinks() throws Exception {
        HomePageActivity page = homePage();
        List<PrefectureInfo> ads = InfoCacheManager.getInstance().getAdList();
        ViewPager banner = page.findViewById(R.id.home_banner_view_page);
        // The server's ad list holds two entries, one banner page each.
        assertEquals(2, banner.getAdapter().getCount());

        banner.getChildAt(0).performClick();
        ProductActivity product = next(ProductActivity.class);
        String url = shadowOf((WebView) product.findViewById(R.id.home_webview)).getLastLoadedUrl();
        // The product page loads the first ad's link with &devType=android appended.
        assertEquals(ads.get(0).getInfoLink() + "&devType=android", url);
        assertTrue(get(url).contains("星河 5 手机 64G"));
        banner.getChildAt(1).performClick();
        WebViewActivity web = next(WebViewActivity.class);
        assertTrue(texts(web.getWindow().getDecorView()).contains("详情"));
        assertEquals(ads.get(1).getInfoLink(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(get(ads.get(1).getInfoLink()).contains("关于我们"));
    }

    @Test
    public void aClosedHomePageStopsItsBannerTimer() throws Exception {
        HomePageActivity page = homePage();
        // Ends the whole host, then checks over 55 × 100 ms of real time that the banner page
        // never moves, idling the main looper each round so any posted page change would run.
        home.pause().stop().destroy();
        ViewPager banner = page.findViewById(R.id.home_banner_view_page);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = banner.getCurrentItem();
        for (int i = 0; i < 55; i++) {
            // Real sleep rather than looper time, so work timed on the wall clock gets a chance to
            // fire.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown, banner.getCurrentItem());
        }
    }

    private SettingActivity settings() {
        homePage();
        ((TabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        MineHomeActivity mine = (MineHomeActivity) home.get().getLocalActivityManager().getActivity("TAB_MINE");
        ViewGroup linear = mine.findViewById(R.id.mine_home_linear3);
        // Finds the settings row by its 设置 label rather than by its position in the group.
        for (int i = 0; i < linear.getChildCount(); i++) {
            if (texts(linear.getChildAt(i)).contains("设置")) {
                linear.getChildAt(i).performClick();
            }
        }
        return next(SettingActivity.class);
    }

    @Test
    public void settingsOpenTheNewbieGuide() throws Exception {
        click(settings(), R.id.set_guide_rel);
        GuideActivity guide = next(GuideActivity.class);
        String url = shadowOf((WebView) guide.findViewById(R.id.guide_list)).getLastLoadedUrl();
        assertTrue(get(url).contains("1. 注册"));
    }

    @Test
    public void settingsOpenCustomerServiceAndAboutUs() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.set_server_rel);
        assertTrue(texts(next(ServerActivity.class).getWindow().getDecorView()).contains("客服电话：400-000-0000"));
        click(settings, R.id.set_about_rel);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于我们"));
        String url = shadowOf((WebView) about.findViewById(R.id.guide_list)).getLastLoadedUrl();
        assertEquals(IConstant.LoanServer.ABOUT_US_URL, url);
        assertTrue(get(url).contains("我们是一家"));
    }

    @Test
    public void locatedCityIsMatchedAgainstTheServersAreas() throws Exception {
        // Each case is {located city, expected header, expected located entry in the list}: 拉萨市
        // gives 定位中 and falls back to 杭州, while 深圳市 shows 广东省 in the header but keeps 深圳市 in the
        // list.
        String[][] cases = {{"拉萨市", "定位中", "杭州"}, {"北京市", "北京市", "北京市"}, {"广东省深圳市", "广东省", "广东省"},
                {"深圳市", "广东省", "深圳市"}};
        for (String[] c : cases) {
            System.setProperty("location.city", c[0]);
            HomePageActivity page = start(HomePageActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            // The located city serves as the assertion message, naming the failing case.
            assertEquals(c[0], c[1], header(page));
            page.findViewById(R.id.header_left_linear).performClick();
            ListView list = next(ChooseCityActivity.class).findViewById(R.id.choose_city_listview);
            assertEquals(c[0], c[2], texts(list.getChildAt(0)).get(1));
        }
        // After a login, a located 宁波市 shows 杭州市 in the header, so the header also depends on
        // login state.
        loginNewUser("secret1");
        System.setProperty("location.city", "宁波市");
        HomePageActivity page = start(HomePageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州市", header(page));
    }

    @Test
    public void letterIndexJumpsToTheLettersFirstCity() {
        ChooseCityActivity choose = start(ChooseCityActivity.class);
        ListView list = choose.findViewById(R.id.choose_city_listview);
        LetterAlistView index = choose.findViewById(R.id.choose_city_index);
        // Slot = letter - 'A' + 1, so G is slot 7 and slot 0 sits above A.
        touch(index, 'G' - 'A' + 1);
        assertEquals("G 广州市", firstShown(list));
        touch(index, 'A' - 'A' + 1);
        // No city starts with A, so touching A leaves the list where it was.
        assertEquals("G 广州市", firstShown(list));
        touch(index, 'H' - 'A' + 1);
        assertEquals("H 杭州市", firstShown(list));
        touch(index, 0);
        // Slot 0 scrolls back to the 定位城市 header row.
        assertEquals("定位城市 杭州", firstShown(list));

        EditText search = choose.findViewById(R.id.choose_city_search);
        search.setText("州");
        // Filtering on 州 makes 苏州市 the first city of its group, so it now shows the S letter.
        assertEquals(List.of("G 广州市", "H 杭州市", "S 苏州市", "W 温州市"), rows(list));
        search.setText("");
        // Clearing the search restores the full list with its original letters.
        assertEquals(CITIES, rows(list));
    }
}
