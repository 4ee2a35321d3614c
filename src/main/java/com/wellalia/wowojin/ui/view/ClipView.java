/*
 * Draws a crop overlay: a square window, inset BORDERDISTANCE pixels from the left and right edges
 * and centred vertically, stays clear while four translucent rectangles darken the area around it
 * and white lines outline it.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义裁剪框的View
 *
 */
public class ClipView extends View {
    /**
     * 裁剪框距离边界的距离
     */
    public static final int BORDERDISTANCE = 50;
    private Paint mPaint;

    public ClipView(Context context) {
        this(context,null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Side of the square window. For a 1080 by 1920 view it is 1080 - 100 = 980, so the window
        // spans x 50 to 1030 and y (1920 - 980) / 2 = 470 to (1920 + 980) / 2 = 1450. Integer
        // division drops the half pixel when height minus side is odd.
        int borderlength = width - 2 * BORDERDISTANCE;

        mPaint.setColor(0xaa000000);
        //上矩形
        canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
        //下矩形
        canvas.drawRect(0, (height + borderlength) / 2, width, height, mPaint);
        //左矩形
        canvas.drawRect(0, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        //右矩形
        canvas.drawRect((width - BORDERDISTANCE), (height - borderlength) / 2, width,(height + borderlength) / 2, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        //四个线条
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, (width - BORDERDISTANCE), (height - borderlength) / 2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (height + borderlength) / 2, (width - BORDERDISTANCE), (height + borderlength) / 2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        canvas.drawLine((width - BORDERDISTANCE), (height - borderlength) / 2, (width - BORDERDISTANCE),(height + borderlength) / 2, mPaint);

    }
}
