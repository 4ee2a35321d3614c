/*
 * Builds one row of an account confirmation form by inflating a layout, adding it as this view's
 * only child and exposing its parts through getters. The middle slot shows either a read-only text
 * with a right-hand image or an editable field, and setMiddleEditVis switches between them. While
 * the field has focus a separate hint label is shown, and setMiddleEditHint keeps that label and
 * the field's hint the same. Callers attach behaviour through setConfirmRelativeClick and the
 * getters. The constructor runs setupView before addView because addView needs the inflated view.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class AccountConfirmItemView extends RelativeLayout{
    private Context context;
    private View view;

    private RelativeLayout confirmRelative;
    private TextView wranText;
    private TextView typeText;
    private TextView middleText;
    private EditText middleEdit;
    private TextView hintText;

    private ImageView rightImage;
    private ImageView rightImage2;

    public interface SaveListener{
        boolean save();
    }

    private SaveListener saveListener;

    public AccountConfirmItemView(Context context) {
        super(context);
        this.context = context;
        setupView();
        addView(view);
    }

    private void setupView() {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied; addView later gives it RelativeLayout's default wrap-content size in both
        // directions.
        view = LayoutInflater.from(context).inflate(R.layout.account_confirm_item_view, null);
        confirmRelative = (RelativeLayout) view.findViewById(R.id.confirm_item_relative);
        wranText = (TextView) view.findViewById(R.id.confirm_warn_text);
        typeText = (TextView) view.findViewById(R.id.confirm_item_type_text);
        middleText = (TextView) view.findViewById(R.id.confirm_item_middle_text);
        middleEdit = (EditText) view.findViewById(R.id.confirm_item_middle_edit);
        rightImage = (ImageView) view.findViewById(R.id.confirm_item_right_image);
        rightImage2 = (ImageView) view.findViewById(R.id.confirm_item_right_image2);
        hintText = (TextView) view.findViewById(R.id.hint_text);


        // The hint label follows focus: it is visible while the field has focus and gone as soon
        // as the field loses it.
        middleEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }

            }
        });
    }

    public SaveListener getSaveListener() {
        return saveListener;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setConfirmRelativeClick(OnClickListener onClickListener){
        confirmRelative.setOnClickListener(onClickListener);
    }

    /**
     * The width is in pixels. The cast expects typeText's direct parent in the inflated layout to
     * be a RelativeLayout; any other parent type throws ClassCastException here.
     */
    public void setTypeWidth(int typeWidth){
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) typeText.getLayoutParams();
        layoutParams.width = typeWidth;
        typeText.setLayoutParams(layoutParams);
    }

    public ImageView getRightImage2() {
        return rightImage2;
    }

    /**
     * true shows the edit field and hides both the middle text and the first right image; false
     * reverses all three, so only one of field or text is visible afterwards. rightImage2 is left
     * as it is.
     */
    public void setMiddleEditVis(boolean vis){
        if (vis){
            middleEdit.setVisibility(View.VISIBLE);
            middleText.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        } else {
            middleEdit.setVisibility(View.GONE);
            middleText.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
        }
    }
    public void setEditIn(){

    }

    public TextView getTypeText() {
        return typeText;
    }

    public TextView getMiddleText() {
        return middleText;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public EditText getMiddleEdit() {
        return middleEdit;
    }

    /**
     * Puts the same text in the field's hint and in the focus label, so the prompt stays readable
     * while focused even after typed text hides the field's own hint.
     */
    public void setMiddleEditHint(String text){
        middleEdit.setHint(text);
        hintText.setText(text);
    }

    public TextView getWranText() {
        return wranText;
    }

    public TextView getHintText() {
        return hintText;
    }
}
