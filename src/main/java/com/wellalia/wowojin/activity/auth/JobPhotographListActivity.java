/*
 * Builds a list of seven employee photo-proof entries, each opening a photo screen. Each row's
 * click handler seeds infoCacheManager's shared positive image URL slot, and the credit card row
 * also seeds the handheld slot. The value is the previously uploaded URL if non-empty, otherwise
 * the matching field from getStaffInfo(). It then starts OnePicInfoActivity, or TwoPicInfoActivity
 * for the credit card, with "intent_photo_title" and "picCode" extras. The same two slots are
 * reused for every document type, so each handler overwrites them immediately before starting the
 * next screen. Rows are shown in a different order from the one they are built in.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.galdador.foundation.apache.lang.StringUtils;

/**
 * Description : 企业员工认证——拍照
 */
public class JobPhotographListActivity extends BaseActivity {

    private HeaderViewDate headerViewDate;
    private LinearLayout contentLinear;
    /**
     * The numbers follow build order, not screen order; see the addView calls at the end of
     * setupContentView.
     */
    private AccountConfirmItemView confirmItemView1,confirmItemView2,
            confirmItemView3,confirmItemView4,confirmItemView5,confirmItemView6,confirmItemView7;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.job_photograph_list_activity);
        context = this;
        initView();
        setupHeaderViewDate();
        setupContentView();
    }

    /**
     * Only delegates to the base class; this screen holds no subscriptions to release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        contentLinear = (LinearLayout) findViewById(R.id.photograph_content);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("拍照");
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 设置拍照列表内容
    private void setupContentView() {
        // Each row hides its warning text and fixes the label width to the pixel size
        // DeviceUtils.getPx gives for 140.
        confirmItemView1 = new AccountConfirmItemView(context);
        confirmItemView1.getTypeText().setText("工作证明拍照");
        confirmItemView1.getWranText().setVisibility(View.INVISIBLE);
        confirmItemView1.setTypeWidth(DeviceUtils.getPx(context, 140));
        confirmItemView1.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","工作证明");
                intent.putExtra("picCode","work");
                // isNotEmpty means a whitespace-only cached URL still wins over the staff info
                // value. The one-picture screen receives the document only through this shared
                // slot and the picCode extra.
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getWorkCardFrontImageUrl())
                        ? infoCacheManager.getWorkCardFrontImageUrl() : infoCacheManager.getStaffInfo().getWorkCardFront());
                startActivity(intent);

            }
        });

        confirmItemView2 = new AccountConfirmItemView(context);
        confirmItemView2.getTypeText().setText("信用卡");
        confirmItemView2.getWranText().setVisibility(View.INVISIBLE);
        confirmItemView2.setTypeWidth(DeviceUtils.getPx(context, 140));
        confirmItemView2.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The credit card is the only two-sided document, so it opens the two-picture
                // screen and fills both the positive and the handheld slot.
                Intent intent = new Intent(context,TwoPicInfoActivity.class);
                intent.putExtra("intent_photo_title","信用卡");
                intent.putExtra("picCode","creditCard");
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getCreditCardFrontImageUrl())
                        ? infoCacheManager.getCreditCardFrontImageUrl() : infoCacheManager.getStaffInfo().getCreditCardFront());
                infoCacheManager.setHandheldImageUrl(StringUtils.isNotEmpty(infoCacheManager.getCreditCardInhandImageUrl())
                        ? infoCacheManager.getCreditCardInhandImageUrl() : infoCacheManager.getStaffInfo().getCreditCardInhand());
                startActivity(intent);

            }
        });

        confirmItemView3 = new AccountConfirmItemView(context);
        confirmItemView3.getTypeText().setText("行驶证拍照");
        confirmItemView3.getWranText().setVisibility(View.INVISIBLE);
        confirmItemView3.setTypeWidth(DeviceUtils.getPx(context, 140));
        confirmItemView3.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","行驶证");
                intent.putExtra("picCode","drivingLicense");
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getDrivingLicenseImageUrl())
                        ? infoCacheManager.getDrivingLicenseImageUrl() : infoCacheManager.getStaffInfo().getDrivingLicenseFront());
                startActivity(intent);
            }
        });

        confirmItemView4 = new AccountConfirmItemView(context);
        confirmItemView4.getTypeText().setText("社保卡拍照");
        confirmItemView4.getWranText().setVisibility(View.INVISIBLE);
        confirmItemView4.setTypeWidth(DeviceUtils.getPx(context, 140));
        confirmItemView4.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","社保卡");
                intent.putExtra("picCode","SocialSecurityCard");
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getSocialSecurityCardImageUrl())
                        ? infoCacheManager.getSocialSecurityCardImageUrl() : infoCacheManager.getStaffInfo().getSocialSecurityCardFront());
                startActivity(intent);
            }
        });

        confirmItemView5 = new AccountConfirmItemView(context);
        confirmItemView5.getTypeText().setText("银行代发工资流水照（近6个月）");
        // Unlike the other six rows, this one leaves its warning text visible.
        confirmItemView5.setTypeWidth(DeviceUtils.getPx(context, 140));
        confirmItemView5.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","半年工资流水");
                intent.putExtra("picCode","WageList");
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getWageListPicImageUrl())
                        ? infoCacheManager.getWageListPicImageUrl() : infoCacheManager.getStaffInfo().getWageListPic());
                startActivity(intent);
            }
        });

        confirmItemView6 = new AccountConfirmItemView(context);
        confirmItemView6.getTypeText().setText("公积金缴存记录拍照");
        confirmItemView6.getWranText().setVisibility(View.INVISIBLE);
        confirmItemView6.setTypeWidth(DeviceUtils.getPx(context, 140));
        confirmItemView6.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","公积金缴存记录");
                intent.putExtra("picCode","AccumulationFundRecords");
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getAccumulationFundRecordsImageUrl())
                        ? infoCacheManager.getAccumulationFundRecordsImageUrl() : infoCacheManager.getStaffInfo().getAccumulationFundRecords());
                startActivity(intent);
            }
        });

        confirmItemView7 = new AccountConfirmItemView(context);
        confirmItemView7.getTypeText().setText("社保缴存记录拍照");
        confirmItemView7.getWranText().setVisibility(View.INVISIBLE);
        confirmItemView7.setTypeWidth(DeviceUtils.getPx(context, 140));
        confirmItemView7.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","社保缴存记录");
                intent.putExtra("picCode","SocialsecurityDepositRecords");
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getSocialsecurityDepositRecordsImageUrl())
                        ? infoCacheManager.getSocialsecurityDepositRecordsImageUrl() : infoCacheManager.getStaffInfo().getSocialsecurityDepositRecords());
                startActivity(intent);
            }
        });

        // Screen order is wage records, credit card, driving license, social security card, work
        // proof, provident fund records, then social security deposit records.
        contentLinear.addView(confirmItemView5);
        contentLinear.addView(confirmItemView2);
        contentLinear.addView(confirmItemView3);
        contentLinear.addView(confirmItemView4);
        contentLinear.addView(confirmItemView1);
        contentLinear.addView(confirmItemView6);
        contentLinear.addView(confirmItemView7);
    }

}
