/*
 * Shows the fixed loan_order_item_view layout as this view's only child, with no fields for
 * callers to fill.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellalia.wowojin.R;

public class LoanOrderItemView extends LinearLayout {

    private Context context;
    private View view;

    public LoanOrderItemView(Context context) {
        super(context);
        this.context = context;
        // initView must run before addView, or addView would get a null view.
        initView();
        addView(view);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.loan_order_item_view,null);
    }
}
