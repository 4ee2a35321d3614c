/*
 * Lets the user pick one of four cash-loan account types, fetches that type's loan config through
 * LoanManager, and opens CashLoanEditActivity once the reply arrives over EventBus. Each card
 * click builds the edit-page intent in the shared field intent, shows the progress dialog and
 * sends the request. onEvent hides the dialog and then shows a toast or starts that stored intent
 * with the config attached. Because the request and its reply are linked only through that field,
 * the intent started is the one built by the latest click.
 */
package com.wellalia.wowojin.activity.cash_loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.LoanManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetLoanConfigEvent;
import com.wellalia.wowojin.model.loan.LoanConfigMax;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

import de.greenrobot.event.EventBus;

/**
 * 现金贷类型
 */
public class CashLoanActivity extends BaseActivity implements EventListener{

    private HeaderViewDate headerViewDate;

    private LinearLayout studentLinear;             //  我是学生样式layout
    private LinearLayout jobLinear;                 //  我有工作样式layout
    private LinearLayout bossLinear;                //  我是商户样式layout
    private LinearLayout assetsLinear;              //  我有资产样式layout

    /**
     * Filled by every card click and read later in onEvent, so each click replaces the intent
     * built by the one before it.
     */
    private Intent intent = null;
    private LoanManager loanManager;
    private SweetAlertDialog pDialog;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.cash_loan_activity);
        context = this;
        loanManager = ManagerFactory.getInstance().getLoanManager();
        initView();
        setHeaderView();
        // Registered after initView, so pDialog already exists when onEvent calls hide on it.
        EventBus.getDefault().register(this);
    }

    /**
     * Registered from doOnCreate until onDestroy, so config replies arriving while the page is
     * stopped are still handled here.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        studentLinear = (LinearLayout) findViewById(R.id.cash_student_linear);
        jobLinear = (LinearLayout) findViewById(R.id.cash_job_linear);
        bossLinear = (LinearLayout) findViewById(R.id.cash_boss_linear);
        assetsLinear = (LinearLayout) findViewById(R.id.cash_assets_linear);
        studentLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type string sent here uses the same "intent_cash_type" key that
                // CashLoanAboutActivity reads, and the same value is passed to getLoanConfig.
                intent = new Intent(context, CashLoanEditActivity.class);
                intent.putExtra("intent_cash_name", "我是学生");
                intent.putExtra("intent_cash_type", "student");
                getLoanConfig("student");
            }
        });
        jobLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CashLoanEditActivity.class);
                intent.putExtra("intent_cash_name", "我有工作");
                intent.putExtra("intent_cash_type", "staff");
                getLoanConfig("staff");
            }
        });
        bossLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CashLoanEditActivity.class);
                intent.putExtra("intent_cash_name", "我是商户");
                intent.putExtra("intent_cash_type", "business");
                getLoanConfig("business");
            }
        });
        assetsLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CashLoanEditActivity.class);
                intent.putExtra("intent_cash_name", "我有资产");
                intent.putExtra("intent_cash_type", "asset");
                getLoanConfig("asset");
            }
        });

        // Built once and reused by every request. Because it is not cancelable, the back key
        // cannot dismiss it, and only onEvent hides it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
    }

    /**
     * The dialog is shown before the request goes out, so it is already up when the reply reaches
     * onEvent.
     */
    private void getLoanConfig(String accountType) {
        pDialog.show();
        loanManager.getLoanConfig(accountType);
    }

    /**
     * 设置header标题
     */
    private void setHeaderView() {
        headerViewDate.getHeaderMiddleText().setText("现金贷");
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onEvent(EventMessage event) {
        // Hidden for every incoming event, not only GetLoanConfigEvent.
        pDialog.hide();
        if (event instanceof GetLoanConfigEvent) {
            if (event.result.isSuccess()) {
                Bundle bundle = new Bundle();
                LoanConfigMax configMax = (LoanConfigMax) event.result.getObject();
                // A config whose max is null means this account type is not offered: the user sees
                // a toast and stays on this page.
                if(configMax.getMax()==null){
                    Toast.makeText(this, "该业务暂不支持", Toast.LENGTH_LONG).show();
                }else{
                    // The config travels as a Serializable under "intent_loan_config", next to the
                    // name and type extras set at click time.
                    bundle.putSerializable("intent_loan_config", configMax);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // On failure the reason from the result is shown, and no page is opened.
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
