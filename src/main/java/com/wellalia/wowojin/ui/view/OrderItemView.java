/*
 * Wraps the order_item_view row. It inflates the layout, looks up its parts once and adds the row
 * as this view's only child. It binds no data itself: callers fetch the parts through the getters
 * and set text, images and listeners on them directly, so changes show on the live views.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class OrderItemView extends RelativeLayout {
    private Context context;
    private View view;
    private RelativeLayout orderRelative;
    private ImageView leftImage;
    private TextView phoneModelText;
    private TextView netWorkTypeText;
    private TextView allMoneyText;
    private TextView repayTypeText;
    private ImageView checkStatusImage;

    public OrderItemView(Context context) {
        super(context);
        this.context = context;
        // setupView must run first, so that the inflated view and its parts exist before addView.
        setupView();
        addView(view);
    }

    private void setupView() {
        view = LayoutInflater.from(context).inflate(R.layout.order_item_view,null);
        // Each lookup searches the inflated row, not this wrapper, so these ids must exist in
        // order_item_view.
        orderRelative = (RelativeLayout) view.findViewById(R.id.order_item_relative);
        leftImage = (ImageView) view.findViewById(R.id.order_left_image);
        phoneModelText = (TextView) view.findViewById(R.id.order_phone_model_text);
        netWorkTypeText = (TextView) view.findViewById(R.id.order_networkType_text);
        allMoneyText = (TextView) view.findViewById(R.id.order_all_money_text);
        checkStatusImage = (ImageView) view.findViewById(R.id.order_check_status_image);
        repayTypeText = (TextView) view.findViewById(R.id.order_repay_type_text);
    }

    public RelativeLayout getOrderRelative() {
        return orderRelative;
    }

    public TextView getRepayTypeText() {
        return repayTypeText;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public TextView getPhoneModelText() {
        return phoneModelText;
    }

    public TextView getNetWorkTypeText() {
        return netWorkTypeText;
    }

    public TextView getAllMoneyText() {
        return allMoneyText;
    }

    /**
     * Check status is shown as an image here, whereas OrderItemView2 shows it as text.
     */
    public ImageView getCheckStatusImage() {
        return checkStatusImage;
    }
}
