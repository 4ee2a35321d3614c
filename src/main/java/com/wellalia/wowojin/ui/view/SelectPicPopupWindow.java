/*
 * Shows a full-width popup with two text options that share one click listener, so the caller
 * tells them apart by view id. Touches on the translucent area above the option block dismiss the
 * popup.
 */
package com.wellalia.wowojin.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.utils.DeviceUtils;

public class SelectPicPopupWindow extends PopupWindow {

    private TextView pick_photo, take_photo;
    private View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.select_pic_pop_view, null);
        // take_photo is bound to the view with id enlarge_photo and pick_photo to change_photo, so
        // the field names do not match the ids.
        take_photo = (TextView) mMenuView.findViewById(R.id.enlarge_photo);
        pick_photo = (TextView) mMenuView.findViewById(R.id.change_photo);
        // 设置按钮监听
        pick_photo.setOnClickListener(itemsOnClick);
        take_photo.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(DeviceUtils.getPx(context, 140));
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The option block's top is read on every touch, so it reflects its laid-out
                // position. It is relative to that block's parent, while y is relative to
                // mMenuView. For example, with the top at 40, lifting at y 25 dismisses and
                // lifting at y 60 does not.
                int height = mMenuView.findViewById(R.id.select_pic_linear).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on mMenuView, including touches that do not
                // dismiss.
                return true;
            }
        });

    }

    public TextView getTake_photo() {
        return take_photo;
    }

    public TextView getPick_photo() {
        return pick_photo;
    }
}
