/*
 * Shows one label-and-value line from orderinfo_item_view; both texts are set in one call through
 * setTypeAndValueText.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class OrderInfoItemView extends LinearLayout {

    private Context context;
    private View view;
    private TextView typeText;
    private TextView valueText;

    public OrderInfoItemView(Context context) {
        super(context);
        this.context = context;
        setupView();
        // Explicit params make the row fill the width and wrap its height, because inflating with
        // a null root drops the layout root's own sizing.
        addView(view,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setupView() {
        view = LayoutInflater.from(context).inflate(R.layout.orderinfo_item_view,null);
        typeText = (TextView) view.findViewById(R.id.orderinfo_item_type);
        valueText = (TextView) view.findViewById(R.id.orderinfo_item_value);
    }

    /**
     * Both labels are overwritten together on every call.
     */
    public void setTypeAndValueText(String type,String value){
        typeText.setText(type);
        valueText.setText(value);
    }
}
