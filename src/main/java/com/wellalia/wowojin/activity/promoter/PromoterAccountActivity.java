/*
 * Shows a promoter's account page from a PromotionInfo passed in the intent extra
 * "promotion_info", and closes at once when that extra is missing. The top list shows a QR code
 * and a share link, both built from the server base address plus the relative promotion path,
 * followed by user, order and reward figures. The bottom list holds rows that open the record,
 * withdrawal-record and explanation screens. The withdrawal row asks PromotionManager for the
 * promoter's details and waits for a GetPromotorInfoEvent on the EventBus. That event routes to
 * the application screen when there is no promoter, and to the withdrawal screen otherwise.
 */
package com.wellalia.wowojin.activity.promoter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.PromotionManager;
import com.wellalia.wowojin.model.account.Promoter;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetPromotorInfoEvent;
import com.wellalia.wowojin.model.promotion.PromotionInfo;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;
import com.wellalia.wowojin.utils.IntentFactory;
import com.wellalia.wowojin.utils.QRUtil;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

public class PromoterAccountActivity extends BaseActivity implements EventListener {

    private HeaderViewDate headerViewDate;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private PromotionInfo promotionInfo;
    private String promotionUrl;
    private PromotionManager promotionManager;
    /**
     * Created anew on each withdrawal tap and dismissed by the next GetPromotorInfoEvent; it stays
     * null until the first tap.
     */
    private ProgressDialog checkDialog;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.promoter_account_activity);
        context = this;
        promotionManager = ManagerFactory.getInstance().getPromotionManager();
        createPromotionInfo();
        // The finish() call in createPromotionInfo does not end this method, so this return keeps
        // the setup steps from dereferencing a null promotionInfo.
        if (promotionInfo == null) {
            return;
        }
        initView();
        setupHeaderViewDate();
        setupLinearLayout1();
        setupLinearLayout2();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is started, so a GetPromotorInfoEvent posted while it
        // is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void createPromotionInfo() {
        promotionInfo = (PromotionInfo) getIntent().getSerializableExtra("promotion_info");
        if (promotionInfo == null) {
            finish();
        }
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        linearLayout1 = (LinearLayout) findViewById(R.id.promoter_account_linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.promoter_account_linear2);

        promotionUrl = "http://www.app-host.example:9090/wwk/download/" + WWJApplication.getUserToken();
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("推广员");
        headerViewDate.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromoterAccountActivity.this.finish();
            }
        });
    }

    private void setupLinearLayout1() {
        final AccountConfirmItemView itemViewAccount = new AccountConfirmItemView(context);
        itemViewAccount.getTypeText().setText("推广二维码");
        // The QR row gets an image only when the promotion path is non-blank. The code is
        // generated from the full URL with size arguments 36 and 36, and the view is resized to
        // getPx(36) on both sides.
        if (StringUtils.isNotBlank(promotionInfo.getPromotionUrl())) {
            ViewGroup.LayoutParams parmes = itemViewAccount.getRightImage().getLayoutParams();
            parmes.height = getPx(36);
            parmes.width = getPx(36);
            itemViewAccount.getRightImage().setLayoutParams(parmes);
            Bitmap bitmap = QRUtil.createQRImage("http://www.app-host.example:9090" + promotionInfo.getPromotionUrl(), 36, 36);
            itemViewAccount.getRightImage().setImageBitmap(bitmap);
            // Tapping the small QR opens PromotionQRImageActivity with the same full URL under the
            // extra "promotionURL".
            itemViewAccount.getRightImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PromotionQRImageActivity.class);
                    intent.putExtra("promotionURL", "http://www.app-host.example:9090" + promotionInfo.getPromotionUrl());
                    startActivity(intent);
                }
            });
        }

        final AccountConfirmItemView itemViewUrl = new AccountConfirmItemView(context);
        itemViewUrl.getTypeText().setText("推广链接");
        // Uses isNotEmpty where the QR row uses isNotBlank, so a whitespace-only path appears here
        // but produces no QR code.
        if (StringUtils.isNotEmpty(promotionInfo.getPromotionUrl())) {
            itemViewUrl.getMiddleText().setText("http://www.app-host.example:9090" + promotionInfo.getPromotionUrl());
        }
        ViewGroup.LayoutParams parmes = itemViewUrl.getRightImage().getLayoutParams();
        parmes.height = getPx(30);
        parmes.width = getPx(36);
        itemViewUrl.getRightImage().setLayoutParams(parmes);
        itemViewUrl.getRightImage().setImageResource(R.drawable.icon_promoter_share);
        // Shares whatever the middle text holds at tap time: the URL set above, or the view's own
        // text when no path was set.
        itemViewUrl.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentFactory.createShareIntent("推荐给朋友", itemViewUrl.getMiddleText().getText().toString()));
            }
        });

        final AccountConfirmItemView itemViewAll = new AccountConfirmItemView(context);
        itemViewAll.getTypeText().setText("总推广用户");
        // The empty-string concatenation turns the numeric counts into text, and the balance below
        // gets a 元 (yuan) suffix.
        itemViewAll.getMiddleText().setText("" + promotionInfo.getPromotionUsers());
        itemViewAll.getRightImage().setVisibility(View.GONE);

        final AccountConfirmItemView itemViewSuccess = new AccountConfirmItemView(context);
        itemViewSuccess.getTypeText().setText("成功购机用户");
        itemViewSuccess.getMiddleText().setText("" + promotionInfo.getPromotionSucc0Orders());
        itemViewSuccess.getRightImage().setVisibility(View.GONE);

        final AccountConfirmItemView itemViewReward = new AccountConfirmItemView(context);
        itemViewReward.getTypeText().setText("已获得奖励");
        itemViewReward.getMiddleText().setText(promotionInfo.getPromotionBalance() + "元");
        itemViewReward.getRightImage().setVisibility(View.GONE);

        // Rows are added in this order, which is also their order on screen.
        linearLayout1.addView(itemViewAccount);
        linearLayout1.addView(itemViewUrl);
        linearLayout1.addView(itemViewAll);
        linearLayout1.addView(itemViewSuccess);
        linearLayout1.addView(itemViewReward);
    }

    private void setupLinearLayout2() {
        AccountConfirmItemView itemViewWithdraw = new AccountConfirmItemView(context);
        itemViewWithdraw.getTypeText().setText("推广提现");
        itemViewWithdraw.getTypeText().setTextColor(getResources().getColor(R.color.black_order_type));
        // The withdrawal row does not open a screen directly. It shows a progress dialog and
        // requests the promoter info, passing this class, and onEvent decides where to go.
        itemViewWithdraw.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog = DialogFactory.createProgressDialog(context, "正在查询信息");
                checkDialog.show();
                promotionManager.getPromoterInfo(PromoterAccountActivity.class);
            }
        });

        AccountConfirmItemView itemViewRecord = new AccountConfirmItemView(context);
        itemViewRecord.getTypeText().setText("推广记录");
        itemViewRecord.getTypeText().setTextColor(getResources().getColor(R.color.black_order_type));
        itemViewRecord.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PromoterRecordActivity.class));
            }
        });

        AccountConfirmItemView itemViewIncomeRecord = new AccountConfirmItemView(context);
        itemViewIncomeRecord.getTypeText().setText("推广提现记录");
        itemViewIncomeRecord.getTypeText().setTextColor(getResources().getColor(R.color.black_order_type));
        itemViewIncomeRecord.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PromoterIncomeRecordActivity.class));
            }
        });

        AccountConfirmItemView itemViewPrompt = new AccountConfirmItemView(context);
        itemViewPrompt.getTypeText().setText("推广说明");
        itemViewPrompt.getTypeText().setTextColor(getResources().getColor(R.color.black_order_type));
        itemViewPrompt.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PromoterPromptActivity.class));
            }
        });

        linearLayout2.addView(itemViewWithdraw);
        linearLayout2.addView(itemViewRecord);
        linearLayout2.addView(itemViewIncomeRecord);
        linearLayout2.addView(itemViewPrompt);
    }

    @Override
    public void onEvent(EventMessage event) {
        // Only GetPromotorInfoEvent is handled, and the null check covers an answer that arrives
        // before any withdrawal tap in this activity.
        if (event instanceof GetPromotorInfoEvent) {
            if (checkDialog != null) {
                checkDialog.dismiss();
            }
            if (event.result.isSuccess()) {
                // No promoter yet: go to the application screen, otherwise to withdrawal
                if (event.result.getObject() == null) {
                    startActivity(new Intent(context, PromoterActivity.class));
                } else {
                    // The balance from the PromotionInfo given at launch is passed as a string,
                    // and the promoter object travels as a Serializable in a Bundle.
                    Promoter promoter = (Promoter) event.result.getObject();
                    Intent intent = new Intent(context, PromotionWithdrawDepositActivity.class);
                    intent.putExtra("promotionBalance", "" + promotionInfo.getPromotionBalance());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("promoter", promoter);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            else{
                // On failure only the reason is shown, and the user stays on this screen.
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
