/*
 * Shows three photo rows for business documents (business license, rent lease contract, utility
 * payments), and each row opens OnePicInfoActivity for one picture. doOnCreate sets the layout,
 * binds the header and the container, then builds the rows. The rows must be built after initView,
 * because setupContentView adds them to contentLinear. Each row's click handler puts an already
 * known image for its document into the shared cache's positive-image slot, then starts the next
 * screen with a title and a picCode naming the document.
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

public class BossPhotographListActivity extends BaseActivity{
    private AccountConfirmItemView confirmItemView1;
    private AccountConfirmItemView confirmItemView2;
    private AccountConfirmItemView confirmItemView3;
    private LinearLayout contentLinear;
    private HeaderViewDate headerViewDate;

    @Override
    protected void doOnCreate() {
        // The layout must be set before initView, since findViewById searches it, and both setup
        // calls depend on the views that initView stores.
        setContentView(R.layout.boss_photograph_activity);
        context = this;
        initView();
        setupHeaderViewDate();
        setupContentView();
    }

    private void initView(){
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        contentLinear = (LinearLayout) findViewById(R.id.photograph_content);
    }

    /**
     * The left header button only closes the screen; nothing is saved from this list.
     */
    private void setupHeaderViewDate(){
        headerViewDate.getHeaderMiddleText().setText("拍照");
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the three rows in code, and the order of the addView calls at the end decides their
     * order on screen. All three use the same 140 value, converted with DeviceUtils.getPx, as the
     * label width so the labels line up.
     */
    private void setupContentView(){
        //营业执照
        confirmItemView1 = new AccountConfirmItemView(context);
        confirmItemView1.getTypeText().setText("营业执照拍照");
        confirmItemView1.setTypeWidth(DeviceUtils.getPx(context,140));
        confirmItemView1.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","营业执照");
                intent.putExtra("picCode","BusinessLicense");
                // Prefers the license URL kept in the cache and falls back to the one stored in
                // the business info only when that is null or empty, so a picture chosen earlier
                // wins over the saved one. All three rows write into the same positive-image slot,
                // which is why it is set just before each startActivity.
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getBusinessLicenseImageUrl())
                        ?infoCacheManager.getBusinessLicenseImageUrl() : infoCacheManager.getBusinessInfo().getBusinessLicense());
                startActivity(intent);
            }
        });
        //店铺租凭合同拍照
        confirmItemView2 = new AccountConfirmItemView(context);
        confirmItemView2.getTypeText().setText("房租租凭合同拍照");
        // The warning text is hidden on this row and the third, so only the business license row
        // shows it.
        confirmItemView2.getWranText().setVisibility(View.INVISIBLE);
        confirmItemView2.setTypeWidth(DeviceUtils.getPx(context,140));
        confirmItemView2.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","房租租凭合同");
                intent.putExtra("picCode","RentContract");
                // Same choice as the license row: the cached rent contract URL if it is non-empty,
                // otherwise the contract stored in the business info.
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getRentContractImageUrl())
                        ?infoCacheManager.getRentContractImageUrl() : infoCacheManager.getBusinessInfo().getRentLeaseContract());
                startActivity(intent);
            }
        });
        //水电煤缴纳证明拍照
        confirmItemView3 = new AccountConfirmItemView(context);
        confirmItemView3.getTypeText().setText("水电煤缴费拍照");
        confirmItemView3.getWranText().setVisibility(View.INVISIBLE);
        confirmItemView3.setTypeWidth(DeviceUtils.getPx(context,140));
        confirmItemView3.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title","水电煤缴费");
                intent.putExtra("picCode","PaymentRecords");
                // Same choice again for payment records; besides the title, the picCode value is
                // the only extra that tells the three rows apart.
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getPaymentRecordsImageUrl())
                        ?infoCacheManager.getPaymentRecordsImageUrl() : infoCacheManager.getBusinessInfo().getPaymentRecords());
                startActivity(intent);
            }
        });

        contentLinear.addView(confirmItemView1);
        contentLinear.addView(confirmItemView2);
        contentLinear.addView(confirmItemView3);
    }
}
