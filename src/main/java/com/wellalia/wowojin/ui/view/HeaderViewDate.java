/*
 * Page header variant built during XML inflation that inflates a date-style layout and adds it as
 * its only child. It looks up the left image, left text, title, right text, right image, divider
 * line and outer container, and callers reach those parts through getters. setLeftClick attaches
 * one listener to the container holding the left image and text, so both act as a single tap
 * target.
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

public class HeaderViewDate extends RelativeLayout {
    private Context context;

    private RelativeLayout mHeaderRelative;
    private ImageView mHeaderLeftImage;
    private TextView mHeaderLeftText;
    private ImageView headerLine;
    private TextView mHeaderMiddleText;
    private LinearLayout mHeaderLeftLinear;
    private TextView mHeaderRightText;
    private ImageView mHeaderRightImage1;
    private View view;

    public HeaderViewDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation comes before setupView because every lookup there reads from view; swapping
        // the two calls would throw NullPointerException.
        view = LayoutInflater.from(context).inflate(R.layout.header_view_date, null);

        setupView();
        addView(view);
    }

    private void setupView() {
        mHeaderRelative = (RelativeLayout) view.findViewById(R.id.header_date_relative);
        mHeaderLeftImage = (ImageView) view.findViewById(R.id.header_date_left_image);
        mHeaderLeftText = (TextView) view.findViewById(R.id.header_date_left_text);
        mHeaderMiddleText = (TextView) view.findViewById(R.id.header_date_middle_text);
        mHeaderLeftLinear = (LinearLayout) view.findViewById(R.id.header_date_left_linear);
        mHeaderRightText = (TextView) view.findViewById(R.id.header_date_right_text);
        mHeaderRightImage1 = (ImageView) view.findViewById(R.id.header_date_right_image1);
        headerLine = (ImageView) view.findViewById(R.id.header_date_line);

    }

    /**
     * The listener goes on the left linear container rather than on the image or the text alone,
     * so a tap anywhere in that block triggers it.
     */
    public void setLeftClick(OnClickListener onClickListener){
        mHeaderLeftLinear.setOnClickListener(onClickListener);
    }

    public ImageView getHeaderLeftImage() {
        return mHeaderLeftImage;
    }

    public TextView getHeaderLeftText() {
        return mHeaderLeftText;
    }

    public ImageView getHeaderLine() {
        return headerLine;
    }

    public TextView getHeaderMiddleText() {
        return mHeaderMiddleText;
    }

    public LinearLayout getHeaderLeftLinear() {
        return mHeaderLeftLinear;
    }

    public TextView getHeaderRightText() {
        return mHeaderRightText;
    }

    public RelativeLayout getHeaderRelative() {
        return mHeaderRelative;
    }

    public ImageView getHeaderRightImage1() {
        return mHeaderRightImage1;
    }
}
