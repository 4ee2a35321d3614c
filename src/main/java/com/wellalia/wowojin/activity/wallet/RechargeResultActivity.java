/*
 * Shows the recharge_result_activity layout and wires the header's left area to close the screen;
 * nothing else is set up.
 */
package com.wellalia.wowojin.activity.wallet;

import android.view.View;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 我的钱包-》充值 -》充值结果
 *
 */
public class RechargeResultActivity extends BaseActivity {

    private HeaderViewDate headerViewDate;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.recharge_result_activity);
        context = this;
        initView();
        setHeaderView();
    }

    private void initView(){
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
    }

    /**
     * No title text is set here, so the header keeps whatever the layout provides.
     */
    private void setHeaderView(){
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
