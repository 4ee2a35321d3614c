/*
 * Shows a form row holding the front and back images of an identity card, inflated from a layout
 * and added as this view's only child. Callers load pictures through the image getters and react
 * to taps through setConfirmRelativeClick, which targets the row container.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellalia.wowojin.R;

public class AccountIDPicConfirmItemView extends LinearLayout {

    private Context context;
    private View view;

    private ImageView positiveImage;
    private ImageView negativeImage;

    private LinearLayout confirmRelative;

    public interface SaveListener{
        boolean save();
    }

    private SaveListener saveListener;

    public AccountIDPicConfirmItemView(Context context) {
        super(context);
        this.context = context;
        setupView();
        addView(view);
    }

    private void setupView() {
        // A null parent drops the layout root's layout_ attributes; addView then applies the
        // horizontal LinearLayout default of wrap-content in both directions.
        view = LayoutInflater.from(context).inflate(R.layout.account_id_pic_confirm_item_view, null);
        confirmRelative = (LinearLayout) view.findViewById(R.id.confirm_item_relative);
        positiveImage = (ImageView) view.findViewById(R.id.idcard_positive_image);
        negativeImage = (ImageView) view.findViewById(R.id.idcard_negative_image);
    }

    public ImageView getPositiveImage() {
        return positiveImage;
    }

    public void setPositiveImage(ImageView positiveImage) {
        this.positiveImage = positiveImage;
    }

    public ImageView getNegativeImage() {
        return negativeImage;
    }

    public void setNegativeImage(ImageView negativeImage) {
        this.negativeImage = negativeImage;
    }

    public SaveListener getSaveListener() {
        return saveListener;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * The listener goes on the container found by confirm_item_relative, which setupView casts to
     * LinearLayout, so that id must name a LinearLayout in the layout.
     */
    public void setConfirmRelativeClick(OnClickListener onClickListener){
        confirmRelative.setOnClickListener(onClickListener);
    }


}
