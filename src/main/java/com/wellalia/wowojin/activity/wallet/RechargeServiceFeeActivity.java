/*
 * Shows the mine_home_activity layout, sets the header title and closes the screen when the
 * header's left control is clicked.
 */
package com.wellalia.wowojin.activity.wallet;

import android.view.View;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 我的钱包-》服务费充值
 *
 */
public class RechargeServiceFeeActivity  extends BaseActivity {

    private HeaderViewDate headerViewDate;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.mine_home_activity);
        context = this;
        initView();
        setHeaderView();
    }

    private void initView(){
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
    }

    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("我是学生");

        // Passes the listener through HeaderViewDate.setLeftClick instead of setting it on
        // getHeaderLeftLinear directly.
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
