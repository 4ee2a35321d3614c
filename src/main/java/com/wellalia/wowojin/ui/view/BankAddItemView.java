/*
 * Builds a selectable bank row and places it in a container the caller supplies, with the name
 * text and check image set through the fluent BankAddBuild. The inflated row is never added to
 * this view itself. build returns the row, and attach adds it to another container and returns the
 * outer object, so getNameText and getImageView still reach the row's children.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class BankAddItemView extends LinearLayout{
    private Context context;
    private ViewGroup viewGroup;
    private TextView nameText;
    private ImageView imageView;


    public BankAddItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bank_choose_item_view, null);
        nameText = (TextView) viewGroup.findViewById(R.id.bank_choose_name);
        imageView = (ImageView) viewGroup.findViewById(R.id.bank_choose_check);


    }
    /**
     * Each call returns a new builder, but every builder edits the one row inflated in the
     * constructor.
     */
    public BankAddBuild builder(){
        return new BankAddBuild();
    }

    public TextView getNameText() {
        return nameText;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Appends a one-pixel-high, full-width divider as the last child of the given group; each call
     * adds another divider.
     */
    private void createLineView(ViewGroup viewGroup){
        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(getResources().getColor(R.color.home_category_line));
        viewGroup.addView(imageView);
    }
    public class BankAddBuild{
        public BankAddBuild setNameText(String name){
            nameText.setText(name);
            return this;
        }

        public BankAddBuild setImageVis(boolean vis){
            if (vis){
                imageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check image's space, so hiding it does not
                // shift the rest of the row.
                imageView.setVisibility(View.INVISIBLE);
            }
            return this;
        }

        public BankAddBuild setBtmLine(boolean isLine){
            if (isLine){
                createLineView(viewGroup);
            }
            return this;
        }

        public BankAddBuild setOnClick(OnClickListener onClickListener){
            viewGroup.setOnClickListener(onClickListener);
            return this;
        }

        public ViewGroup build(){
            return viewGroup;
        }

        /**
         * Adds the row to the given parent; a second attach fails in addView because a view may
         * have only one parent.
         */
        public BankAddItemView attach(ViewGroup viewGroup){
            viewGroup.addView(build());
            return BankAddItemView.this;
        }
    }
}
