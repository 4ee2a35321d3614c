package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the full-screen image pages (check_image).
 */
public class ClipImageView extends ImageView {

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
