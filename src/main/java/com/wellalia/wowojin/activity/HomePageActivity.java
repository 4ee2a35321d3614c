/*
 * Builds the home screen: a header showing a region, a banner carousel, and category tiles that
 * open other activities or a placeholder dialog. doOnCreate loads cached ads first, because
 * setupViewPager and createPageView both choose between remote ad images and the two bundled
 * drawables by whether that list is non-empty. A single background thread posts a message every 5
 * seconds to handlerTime, which moves the pager back and forth on the UI thread.
 * MyOnPageChangeListener keeps the dot row in step with the selected page. A location client
 * reports the device city, which is matched against the application's area list to set the header
 * text and the saved area preference.
 */
package com.wellalia.wowojin.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.cash_loan.CashLoanActivity;
import com.wellalia.wowojin.activity.parent_loan.ParentLoanActivity;
import com.wellalia.wowojin.activity.stag_mall.StagMallActivity;
import com.wellalia.wowojin.activity.student_loan.ProductActivity;
import com.wellalia.wowojin.activity.student_loan.StudentActivity;
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.model.AppArea;
import com.wellalia.wowojin.model.ad.PrefectureInfo;
import com.wellalia.wowojin.ui.adapter.MyPagerAdapter;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.galdador.foundation.apache.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomePageActivity extends BaseActivity {

    private LinearLayout headerLeftLinear;
    private ImageView headerLeftImage;
    private TextView headerLeftText;
    private TextView headerRightText;
    private ViewPager viewPager;
    /**
     * Pages of the carousel, one per ad or per bundled drawable; its size bounds currentItem in
     * handlerTime.
     */
    private List<ImageView> bannerViews = new ArrayList<>();
    /**
     * Indicator dots, index-aligned with bannerViews; onPageSelected highlights the dot whose
     * index equals the selected page.
     */
    private List<ImageView> bannerPointViews = new ArrayList<>();
    /**
     * Fallback banner drawables, used only when the cached ad list is null or empty, which gives
     * two pages.
     */
    private int[] bannerImages = {R.drawable.ad1, R.drawable.ad2};

    private LinearLayout bannerLinear;

    private LinearLayout categoryLinear1;
    private LinearLayout categoryLinear2;
    private LinearLayout categoryLinear3;
    private LinearLayout categoryLinear4;
    private LinearLayout categoryLinear5;
    private LinearLayout categoryLinear6;
    private LinearLayout categoryLinear7;
    private LinearLayout categoryLinear8;
    private LinearLayout categoryLinear9;
    private LinearLayout categoryParentLoan;


    /**
     * Index of the page the auto-scroll last moved to; only handlerTime changes it, so a manual
     * swipe does not change where the next tick starts from.
     */
    private int currentItem;
    /**
     * Gates auto-scrolling in handlerTime; it starts true and nothing in this class clears it.
     */
    private boolean isContinue = true;
    /**
     * Direction of the back-and-forth scroll: true moves toward the last page, false toward the
     * first.
     */
    private boolean toRight = false;
    private ScheduledExecutorService scheduledExecutor;
    public BDLocationListener cityLocationListener = new CityLocationListener();
    /**
     * Created in createLocation and set to null by stopListener once stopped, after which
     * startListener has no effect.
     */
    public LocationClient locationClient = null;

    private AQuery aq;


    /**
     * Ad entries from InfoCacheManager; may be null, which both banner builders treat like an
     * empty list.
     */
    private List<PrefectureInfo> ads = new ArrayList<PrefectureInfo>();

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.home_page_activity);
        context = this;
        aq = new AQuery(this);
        createAdsData();
        initView();
        createLocation();
        setupViewPager();
        createSlideThread();
    }

    //从缓存中获取ads
    private void createAdsData() {
        ads = InfoCacheManager.getInstance().getAdList();
    }

    private void initView() {

        headerLeftLinear = (LinearLayout) findViewById(R.id.header_left_linear);
        headerLeftText = (TextView) findViewById(R.id.header_left_text);
        headerLeftImage = (ImageView) findViewById(R.id.header_left_image);
        headerRightText = (TextView) findViewById(R.id.header_right_text);
        viewPager = (ViewPager) findViewById(R.id.home_banner_view_page);
        bannerLinear = (LinearLayout) findViewById(R.id.home_banner_bot_linear);

        categoryLinear1 = (LinearLayout) findViewById(R.id.home_category_1);
        categoryLinear2 = (LinearLayout) findViewById(R.id.home_category_2);
        categoryLinear3 = (LinearLayout) findViewById(R.id.home_category_3);
        categoryLinear4 = (LinearLayout) findViewById(R.id.home_category_4);
        categoryLinear5 = (LinearLayout) findViewById(R.id.home_category_5);
        categoryLinear7 = (LinearLayout) findViewById(R.id.home_category_7);
        categoryLinear8 = (LinearLayout) findViewById(R.id.home_category_8);
        categoryLinear9 = (LinearLayout) findViewById(R.id.home_category_9);

        categoryParentLoan = (LinearLayout) findViewById(R.id.home_category_parent_loan);

        // Opens city selection; on return, onResume shows WWJApplication.getChooseCity when it is
        // non-empty.
        headerLeftLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ChooseCityActivity.class));
            }
        });

        headerRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        categoryLinear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, StudentActivity.class));
            }
        });

        categoryLinear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CashLoanActivity.class));
            }
        });

        categoryLinear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, StagMallActivity.class));
            }
        });

        categoryLinear4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tiles 4 and 5 only show a non-cancelable notice dialog with a single confirm
                // button instead of opening a screen.
                SweetAlertDialog pDialog = new SweetAlertDialog(HomePageActivity.this, SweetAlertDialog.NORMAL_TYPE);

                pDialog.setTitleText("敬请期待");
                pDialog.setConfirmText("确定");
                pDialog.show();
                pDialog.setCancelable(false);
            }
        });

        categoryLinear5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweetAlertDialog pDialog = new SweetAlertDialog(HomePageActivity.this, SweetAlertDialog.NORMAL_TYPE);
                pDialog.setTitleText("敬请期待");
                pDialog.setConfirmText("确定");
                pDialog.show();
                pDialog.setCancelable(false);
            }
        });

        categoryLinear8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        categoryLinear7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        categoryParentLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ParentLoanActivity.class));
            }
        });

    }


    private void setupViewPager() {
        // Page count is the ad count when ads exist, otherwise bannerImages.length (2);
        // createPageView applies the same test, so each index it receives is within the list it
        // reads.
        if (ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                bannerViews.add(createPageView(i));
                ImageView pointImage = createStartPointView(i);
                bannerPointViews.add(pointImage);
                bannerLinear.addView(pointImage);
            }
        } else {
            for (int i = 0; i < bannerImages.length; i++) {
                bannerViews.add(createPageView(i));
                ImageView pointImage = createStartPointView(i);
                bannerPointViews.add(pointImage);
                bannerLinear.addView(pointImage);
            }
        }
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(bannerViews);
        viewPager.setAdapter(myPagerAdapter);
        // Fires for swipes and for setCurrentItem calls from handlerTime, so the dots follow
        // either.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The first dot is created focused and the pager starts at page 0, so dots and page agree
        // before any selection event.
        viewPager.setCurrentItem(0);

    }


    private ImageView createPageView(final int index) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams_image = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams_image.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (ads != null && ads.size() > 0) {
            // AQuery loads the remote ad image from the entry's picture link; a click handler is
            // attached only when the info link is not blank.
            aq.id(imageView).image(ads.get(index).getPicLink());
            if (StringUtils.isNotBlank(ads.get(index).getInfoLink())) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = ads.get(index).getInfoLink();
                        // Links containing the shop product page address get "&devType=android"
                        // appended, so the link must already carry a query string, and open in
                        // ProductActivity. Any other link opens in WebViewActivity with a fixed
                        // detail title. Both pass the link as the intent_web_url extra.
                        if(url.contains("http://www.loan-shop.example:9090/shop/product/product")){//产品
                            url += "&devType=android";
                            Intent intent = new Intent(context, ProductActivity.class);
                            intent.putExtra("intent_web_url", url);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("intent_web_url", url);
                            intent.putExtra("intent_web_title", "详情");
                            startActivity(intent);
                        }

                    }
                });
            }
        } else {
            // The bundled drawable is set as the background, not the image, and gets no click
            // handler.
            imageView.setBackgroundResource(bannerImages[index]);
        }
        return imageView;
    }

    private ImageView createStartPointView(int index) {
        ImageView imageView = new ImageView(context);
        // Each dot is a square of DeviceUtils.getPx(context, 8) on both sides with a
        // getPx(context, 10) left margin; only index 0 starts with the focused shape.
        LinearLayout.LayoutParams layoutParams_image = new LinearLayout.LayoutParams(DeviceUtils.getPx(context, 8), DeviceUtils.getPx(context, 8));
        layoutParams_image.gravity = Gravity.CENTER;
        layoutParams_image.leftMargin = DeviceUtils.getPx(context, 10);
        imageView.setLayoutParams(layoutParams_image);
        if (index == 0) {
            imageView.setBackgroundResource(R.drawable.shape_point_focused);
        } else {
            imageView.setBackgroundResource(R.drawable.shape_point);
        }

        return imageView;
    }

    protected void createLocation() {
        locationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        locationClient.registerLocationListener(cityLocationListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        locationClient.setLocOption(option);
        // start() begins periodic requests at the 1000 ms span and requestLocation asks for a fix
        // now; updates keep coming until CityLocationListener calls stopListener.
        locationClient.start();
        locationClient.requestLocation();
    }

    public void stopListener() {
        // Stops only a running client and then drops it, so a later call, such as the one in
        // onDestroy after a fix, does nothing.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }

    public void startListener() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    // 异步线程轮询滚动
    private void createSlideThread() {
        // One thread is enough since each tick only posts a message; the executor thread never
        // touches views itself.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // 每隔5秒切换图片
        scheduledExecutor.scheduleAtFixedRate(new MyPageTask(), 2, 5, TimeUnit.SECONDS);
    }

    /**
     * Turns a non-null fix into a header label and a saved area: the reported city text is tested
     * against each area name, then against that area's city names.
     */
    public class CityLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String city = "";
            if (location != null) {
                city = location.getCity();
                if (StringUtils.isNotBlank(city)) {
                    List<AppArea> areas = WWJApplication.getAreas();
                    //true： 未登陆 根据地域显示
                    for (AppArea appArea : areas) {
                        // A match on the area name shows that name when no account is logged in,
                        // or the account's own area otherwise, and stores the area name in the
                        // areaLocation preference.
                        if (city.contains(appArea.getAreaName())) {//省匹配成功
                            if (WWJApplication.getAccount() == null) {
                                headerLeftText.setText(appArea.getAreaName());
                            } else {
                                //false ：登录了，但更新用户地域
                                headerLeftText.setText(WWJApplication.getAccount().getArea());
                            }
                            preferenceKeyManager.getAccountSettings().areaLocation().set(appArea.getAreaName());
                            break;
                        } else {//城市匹配成功
                            List<AppArea> appAreas = appArea.getCities();
                            for (AppArea cityArea : appAreas) {
                                // A city match shows the parent area's name, or the account area
                                // when logged in, but stores the city name, so the saved
                                // preference can be finer than the header text.
                                if (city.contains(cityArea.getAreaName())) {
                                    if (WWJApplication.getAccount() == null) {
                                        headerLeftText.setText(appArea.getAreaName());
                                    } else {
                                        headerLeftText.setText(WWJApplication.getAccount().getArea());
                                    }
                                    preferenceKeyManager.getAccountSettings().areaLocation().set(cityArea.getAreaName());
                                    break;
                                }
                            }
                        }
                    }
                }
                // The client is stopped after any non-null location, even when the city is blank
                // or nothing matched; a null location leaves it running for the next 1000 ms
                // update.
                stopListener();
            }
        }
    }

    /**
     * 轮询任务
     */
    private class MyPageTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread, so it only sends message 0 and leaves the pager update
            // to handlerTime.
            handlerTime.sendEmptyMessage(0);
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * UI thread, where viewPager may be changed.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves one page per tick and reverses at either end. With two pages and toRight
            // false, page 0 has no lower page, so toRight becomes true and it goes to 1. On the
            // next tick 1 is the last page, so toRight becomes false and it goes back to 0. With
            // three pages the sequence is 0, 1, 2, 1, 0, 1.
            if (isContinue) {
                if (toRight) {
                    if (currentItem < (bannerViews.size() - 1)) {
                        currentItem++;
                    } else {
                        toRight = false;
                        currentItem--;
                    }
                } else {
                    if (currentItem > 0) {
                        currentItem--;
                    } else {
                        toRight = true;
                        currentItem++;
                    }
                }
                viewPager.setCurrentItem(currentItem);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A city picked on the choose-city screen replaces the header text each time the screen
        // returns; a later location callback can still overwrite it.
        if (StringUtils.isNotEmpty(WWJApplication.getChooseCity())) {
            headerLeftText.setText(WWJApplication.getChooseCity());
        }
    }

    @Override
    protected void onDestroy() {
        // shutdownNow stops scheduling further ticks to handlerTime; stopListener then releases
        // the location client.
        scheduledExecutor.shutdownNow();
        stopListener();
        super.onDestroy();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pageIndex) {
            // Exactly one dot gets the focused shape, the one at pageIndex; all others are reset.
            for (int i = 0; i < bannerPointViews.size(); i++) {
                ImageView p = bannerPointViews.get(i);
                if (pageIndex == i) {
                    p.setBackgroundResource(R.drawable.shape_point_focused);
                } else {
                    p.setBackgroundResource(R.drawable.shape_point);
                }
            }
        }
    }

}
