/*
 * Shows one recharge record row from recharge_record_item_view, added as this view's only child.
 * Only jiageText is exposed for callers to fill.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class RechargeRecordItemView extends RelativeLayout {

    private Context context;
    private View view;
    private TextView jiageText;

    public RechargeRecordItemView(Context context) {
        super(context);
        this.context = context;
        initView();
        addView(view);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.recharge_record_item_view,null);
        // jiageText is the only part looked up; every other part of the row is fixed by the
        // layout.
        jiageText = (TextView) view.findViewById(R.id.recharge_item_jiage);
    }

    public TextView getJiageText() {
        return jiageText;
    }
}
