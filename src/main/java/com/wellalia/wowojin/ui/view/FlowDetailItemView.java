/*
 * Inflates a fixed flow detail layout and adds it as the only child of this RelativeLayout; it
 * exposes no children, so all its content comes from the layout.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellalia.wowojin.R;

public class FlowDetailItemView extends RelativeLayout {

    private View view;
    private Context context;
    public FlowDetailItemView(Context context) {
        super(context);
        this.context = context;
        initView();
        addView(view);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.folw_detail_item_view, null);
    }
}
