/*
 * A variant order row built from order_item_view2. It has no network-type field and shows check
 * status as text rather than an image. Like OrderItemView, it inflates once, caches the parts and
 * adds the row as its only child, leaving all data binding to callers through the getters.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class OrderItemView2 extends RelativeLayout {
    private Context context;
    private View view;
    private RelativeLayout orderRelative;
    private ImageView leftImage;
    private TextView phoneModelText;
    private TextView allMoneyText;
    private TextView repayTypeText;
    private TextView checkStatusText;

    public OrderItemView2(Context context) {
        super(context);
        this.context = context;
        setupView();
        addView(view);
    }

    private void setupView() {
        view = LayoutInflater.from(context).inflate(R.layout.order_item_view2,null);
        // This layout's container id is order_item_relative_all, unlike OrderItemView's
        // order_item_relative; the other ids share their names.
        orderRelative = (RelativeLayout) view.findViewById(R.id.order_item_relative_all);
        leftImage = (ImageView) view.findViewById(R.id.order_left_image);
        phoneModelText = (TextView) view.findViewById(R.id.order_phone_model_text);
        allMoneyText = (TextView) view.findViewById(R.id.order_all_money_text);
        checkStatusText = (TextView) view.findViewById(R.id.order_check_status_text);
        repayTypeText = (TextView) view.findViewById(R.id.order_repay_type_text);
    }

    public RelativeLayout getOrderRelative() {
        return orderRelative;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public TextView getPhoneModelText() {
        return phoneModelText;
    }


    public TextView getAllMoneyText() {
        return allMoneyText;
    }

    /**
     * Callers set the status wording here, where OrderItemView takes an image instead.
     */
    public TextView getCheckStatusText() {
        return checkStatusText;
    }

    public TextView getRepayTypeText() {
        return repayTypeText;
    }
}
