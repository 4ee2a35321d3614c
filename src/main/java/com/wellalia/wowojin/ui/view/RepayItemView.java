/*
 * Shows one repayment row from repay_item_view, with time, status and amount labels that callers
 * fill through the getters.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class RepayItemView extends LinearLayout {

    private Context context;
    private View view;
    private TextView timeText;
    private TextView statueText;
    private TextView moneyText;


    public RepayItemView(Context context) {
        super(context);
        this.context = context;
        setupView();
        // Full width and wrapped height are set here because inflating with a null root leaves the
        // row without its layout root's sizing.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
    }

    private void setupView() {
        view = LayoutInflater.from(context).inflate(R.layout.repay_item_view,null);
        timeText = (TextView) view.findViewById(R.id.repay_item_time);
        statueText = (TextView) view.findViewById(R.id.repay_item_statue);
        moneyText = (TextView) view.findViewById(R.id.repay_item_money);
    }

    /**
     * The getters return the live labels, so text set on them appears at once.
     */
    public TextView getTimeText() {
        return timeText;
    }

    public TextView getStatueText() {
        return statueText;
    }

    public TextView getMoneyText() {
        return moneyText;
    }

}
