/*
 * Lets a parent pick one of three education loans, then fetches that loan's configuration before
 * opening the shared loan editor. Each tap builds an Intent for CashLoanEditActivity with the
 * display name and a type key, shows a blocking progress dialog, and asks LoanManager for the
 * config of that key. The reply comes back as an EventBus event in onEvent, which hides the
 * progress dialog and then either starts the stored Intent with the config attached, or shows a
 * toast when the loan has no maximum or the request failed. The intent field is the shared state
 * that links a tap to the reply that follows.
 */
package com.wellalia.wowojin.activity.parent_loan;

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
import com.wellalia.wowojin.activity.cash_loan.CashLoanEditActivity;
import com.wellalia.wowojin.manager.LoanManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetLoanConfigEvent;
import com.wellalia.wowojin.model.loan.LoanConfigMax;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

import de.greenrobot.event.EventBus;

public class ParentLoanActivity extends BaseActivity implements EventListener{

    /**
     * Holds the Intent of the most recently tapped loan, and onEvent launches whatever it holds
     * when a reply arrives.
     */
    private Intent intent = null;
    private LinearLayout growingLoanLinear, studyTourLoanLinear, studyAbroadLoanLinear;
    private HeaderViewDate headerViewDate;
    private LoanManager loanManager;
    /**
     * Built once in initView, shown for each config request and hidden on every event received.
     */
    private SweetAlertDialog pDialog;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.parent_loan_activity);
        context = this;
        // Taken from the ManagerFactory singleton instance.
        loanManager = ManagerFactory.getInstance().getLoanManager();
        initView();
        setHeaderView();
        // Registered until onDestroy, so a config reply posted while the activity is stopped is
        // still delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register call in doOnCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        growingLoanLinear = (LinearLayout) findViewById(R.id.growing_loan_linear);
        studyTourLoanLinear = (LinearLayout) findViewById(R.id.study_tour_loan_linear);
        studyAbroadLoanLinear = (LinearLayout) findViewById(R.id.study_abroad_loan_linear);

        growingLoanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CashLoanEditActivity.class);
                intent.putExtra("intent_cash_name", "成长贷");
                // The same type key goes into the Intent and to getLoanConfig, so the config
                // fetched matches the loan the editor opens.
                intent.putExtra("intent_cash_type", "adolesce");
                getLoanConfig("adolesce");
            }
        });

        studyTourLoanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CashLoanEditActivity.class);
                intent.putExtra("intent_cash_name", "游学贷");
                intent.putExtra("intent_cash_type", "studytour");
                getLoanConfig("studytour");
            }
        });

        studyAbroadLoanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CashLoanEditActivity.class);
                intent.putExtra("intent_cash_name", "留学贷");
                intent.putExtra("intent_cash_type", "studyabroad");
                getLoanConfig("studyabroad");
            }
        });

        // Not cancelable, so the user cannot close it while a request is pending; only onEvent
        // hides it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
    }

    private void getLoanConfig(String accountType) {
        pDialog.show();
        // Nothing comes back from this call; the result is handled in onEvent when a
        // GetLoanConfigEvent arrives.
        loanManager.getLoanConfig(accountType);
    }

    private void setHeaderView() {
        headerViewDate.getHeaderMiddleText().setText("家长贷");
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentLoanActivity.this.finish();
            }
        });
    }

    /**
     * greenrobot EventBus delivers posted events to public methods named onEvent on registered
     * subscribers.
     */
    @Override
    public void onEvent(EventMessage event) {
        // Hides the progress dialog for any EventMessage, before the type check, not only for
        // GetLoanConfigEvent.
        pDialog.hide();
        if(event instanceof GetLoanConfigEvent) {
            if (event.result.isSuccess()) {
                Bundle bundle = new Bundle();
                LoanConfigMax loanConfigMax = (LoanConfigMax) event.result.getObject();
                // A null maximum is treated as the loan type being unsupported, so a toast is
                // shown and the screen stays open.
                if(loanConfigMax.getMax() == null) {
                    Toast.makeText(this, "该业务暂不支持", Toast.LENGTH_LONG).show();
                } else {
                    // The config is attached as a Serializable under "intent_loan_config", and
                    // putExtras merges it with the name and type extras set on the tap.
                    bundle.putSerializable("intent_loan_config", loanConfigMax);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // On failure, the reason carried by the result is shown as a long toast.
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
