/*
 * Confirmation screen shown after a loan order is submitted; its header takes the title passed by
 * the form and hides the back control. Its button asks userManager for supplement information, and
 * the GetSupplementEvent answer opens MyInfomationActivity with the returned order type or shows
 * the failure reason.
 */
package com.wellalia.wowojin.activity.cash_loan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.auth.MyInfomationActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetSupplementEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

import de.greenrobot.event.EventBus;

public class CashLoanResultActivity extends BaseActivity implements EventListener {
    private HeaderViewDate headerViewDate;
    private TextView submitText;
    private UserManager userManager;

    private String title = "我是学生";
    private String accountType = "student";

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.cash_loan_result_activity);
        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        createIntent();
        initView();
        setHeaderView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so an answer arriving while another screen
        // is in front is not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void createIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("intent_cash_name");
        }
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) this.findViewById(R.id.header_view_date);
        submitText = (TextView) this.findViewById(R.id.submit_text);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userManager.getSupplement();
            }
        });
    }

    private void setHeaderView() {
        headerViewDate.getHeaderMiddleText().setText(title);
        // With the back control hidden, the header offers no way back to the submitted form.
        headerViewDate.getHeaderLeftLinear().setVisibility(View.GONE);
    }

    @Override
    public void onEvent(EventMessage event) {
        if (event instanceof GetSupplementEvent) {
            if (event.result.isSuccess()) {
                // The result object is read as the order type string passed to the information
                // screen.
                String orderType = (String) event.result.getObject();
                Intent gotoInfomationView = new Intent(context, MyInfomationActivity.class);
                gotoInfomationView.putExtra("intent_order_type", orderType);
                startActivity(gotoInfomationView);
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
