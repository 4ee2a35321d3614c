package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

/**
 * Content view for DialogFactory.createViewDialog: a content area callers fill, OK and cancel
 * texts and a close icon. Callers wire the clicks.
 */
public class ResultDialog extends LinearLayout {
    private LinearLayout contentLinear;
    private TextView okText;
    private TextView cancelText;
    private ImageView closeImage;

    public ResultDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_result_dialog, this, true);
        contentLinear = (LinearLayout) view.findViewById(R.id.result_dialog_content_linear);
        okText = (TextView) view.findViewById(R.id.result_dialog_ok_text);
        cancelText = (TextView) view.findViewById(R.id.result_dialog_cancel_text);
        closeImage = (ImageView) view.findViewById(R.id.result_dialog_close_image);
    }

    /**
     * width is in px and replaces the layout's own width.
     */
    public ResultDialog(Context context, int width) {
        this(context);
        getChildAt(0).getLayoutParams().width = width;
    }

    public LinearLayout getContentLinear() {
        return contentLinear;
    }

    public TextView getOkText() {
        return okText;
    }

    public TextView getCancelText() {
        return cancelText;
    }

    public ImageView getCloseImage() {
        return closeImage;
    }
}
