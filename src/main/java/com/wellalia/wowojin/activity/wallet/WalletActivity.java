/*
 * Wallet home screen: shows the balance and four entry buttons. Each onResume with a user token
 * calls walletManager.getBalance. The answer arrives as a GetWalletBalanceEvent, and onEvent
 * writes it into totalBalance. EventBus registration follows onStart and onStop, so events only
 * arrive while the screen is visible, and the next onResume asks again. Three buttons send a user
 * without a token to LoginActivity instead of their target screen; the fourth only shows a notice.
 */
package com.wellalia.wowojin.activity.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.mine.LoginActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.WalletManager;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetWalletBalanceEvent;
import com.wellalia.wowojin.model.wallet.CustomerWallet;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.NumberFormat;

import de.greenrobot.event.EventBus;

/**
 * 我的钱包首页
 *
 */
public class WalletActivity extends BaseActivity implements EventListener {

    private HeaderViewDate headerViewDate;

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;

    private WalletManager walletManager;

    private TextView totalBalance;
    private TextView frBalance;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.wallet_activity);
        context = this;

        walletManager = ManagerFactory.getInstance().getWalletManager();

        initView();
        setHeaderView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no token the request is skipped and the balance text keeps its current value.
        if(WWJApplication.getUserToken() != null) {
            walletManager.getBalance();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so the subscriber is registered before getBalance is
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // After this, balance events no longer reach the screen until the next onStart registers
        // it again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void initView(){
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        image1 = (ImageView) findViewById(R.id.wallet_image_1);
        image2 = (ImageView) findViewById(R.id.wallet_image_2);
        image3 = (ImageView) findViewById(R.id.wallet_image_3);
        image4 = (ImageView) findViewById(R.id.wallet_image_4);
        totalBalance = (TextView) findViewById(R.id.totalBalance);
        frBalance = (TextView) findViewById(R.id.frBalance);
        // The token is checked at tap time, so a login or logout after the screen opened is taken
        // into account.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(WWJApplication.getUserToken() == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                }else{
                    startActivity(new Intent(context, RechargeActivity.class));
                }
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(WWJApplication.getUserToken() == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                }else {
                    startActivity(new Intent(context, WithdrawDepositActivity.class));
                }
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(WWJApplication.getUserToken() == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                }else {
                    startActivity(new Intent(context, WalletRecordsActivity.class));
                }
            }
        });
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap; because it is not cancelable, back presses
                // and outside taps do not close it.
                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
                pDialog.setTitleText("敬请期待");
                pDialog.setConfirmText("确定");
                pDialog.show();
                pDialog.setCancelable(false);
            }
        });
    }

    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("钱包");
        // Colors the header bar and title to match this screen instead of the default header look.
        headerViewDate.getHeaderRelative().setBackgroundColor(getResources().getColor(R.color.home_header_bg));
        headerViewDate.getHeaderMiddleText().setTextColor(getResources().getColor(R.color.white));

        // The back area and the divider line are hidden, so the header gives no way to close this
        // screen.
        headerViewDate.getHeaderLeftLinear().setVisibility(View.GONE);
        headerViewDate.getHeaderLine().setVisibility(View.GONE);
    }

    @Override
    public void onEvent(EventMessage event) {
        if (event instanceof GetWalletBalanceEvent) {
            // A successful result without a wallet object gets a generic failure toast; a failed
            // result shows its reason after the message.
            if(event.result.isSuccess()) {
                if(event.result.getObject() != null){
                    CustomerWallet customerWallet = (CustomerWallet)event.result.getObject();
                    // The balance is turned into a double and formatted by NumberFormat.getPrice
                    // before it is displayed.
                    totalBalance.setText(NumberFormat.getPrice(customerWallet.getBalance().doubleValue()));
                }else{
                    Toast.makeText(context, "获取钱包余额失败", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "获取钱包余额失败："+event.result.getReason(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
