/*
 * Shows the guide detail screen. It titles the header 新手指南, hides the divider line, and gives the
 * header two ways out: the right-side 关闭 label and the left area, both of which close the screen.
 */
package com.wellalia.wowojin.activity.mine;

import android.view.View;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 新手指南详情页
 */
public class GuideInfoActivity extends BaseActivity {
    private HeaderViewDate headerViewDate;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.guide_info_activity);
        context = this;

        initView();
        setHeaderView();
    }

    /**
     * 初始化页面组件
     */
    private void initView(){
        headerViewDate = (HeaderViewDate)findViewById(R.id.header_view_date);
    }

    /**
     * 设置页面头部内容
     */
    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("新手指南");
        headerViewDate.getHeaderLine().setVisibility(View.GONE);

        headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        headerViewDate.getHeaderRightText().setText("关闭");
        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both this handler and the 关闭 label above only call finish(), so either one has the same
        // effect.
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
