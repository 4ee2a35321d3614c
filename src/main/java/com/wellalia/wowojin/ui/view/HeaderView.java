/*
 * Page header built during XML inflation: the two-argument constructor inflates the header layout
 * and adds it as the only child. Its left and right images, middle title, address container and
 * address text are handed out through getters, so each screen sets its own icons, title and click
 * handlers. The attributes go only to the superclass; the header's content is not read from them.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class HeaderView extends RelativeLayout {

    private Context context;
    private View view;
    private ImageView headerLeftView;
    private ImageView headerRightView;
    private TextView headerMiddleView;
    private LinearLayout addressLinear;
    private TextView addressText;


    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView();
        addView(view);
    }

    private void setupView() {
        // With a null parent the header root's layout_ attributes are ignored, and addView gives
        // it RelativeLayout's default wrap-content size.
        view = LayoutInflater.from(context).inflate(R.layout.header_view, null);
        headerLeftView = (ImageView) view.findViewById(R.id.header_left_image);
        headerRightView = (ImageView) view.findViewById(R.id.header_right_image);
        headerMiddleView = (TextView) view.findViewById(R.id.header_middle_text);
        addressLinear = (LinearLayout) view.findViewById(R.id.header_address_linear);
        addressText = (TextView) view.findViewById(R.id.header_address_text);


    }

    public ImageView getHeaderLeftView() {
        return headerLeftView;
    }

    public ImageView getHeaderRightView() {
        return headerRightView;
    }

    public TextView getHeaderMiddleView() {
        return headerMiddleView;
    }

    public LinearLayout getAddressLinear() {
        return addressLinear;
    }

    public TextView getAddressText() {
        return addressText;
    }
}
