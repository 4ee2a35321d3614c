/*
 * Inflates a bank choice row and lets callers add a bottom divider and a click listener through
 * the fluent ChooseBankBuild before placing the row in a container. build returns the inflated
 * row, and attach adds it to a given parent and returns the outer view. The row is never added to
 * this view itself.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellalia.wowojin.R;

public class ChooseBankItemView extends LinearLayout{
    private Context context;
    private ViewGroup viewGroup;

    public ChooseBankItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.choose_card_item_view, null);
    }

    public  ChooseBankBuild builder(){
        return new ChooseBankBuild();
    }

    /**
     * Each call appends another one-pixel divider at the end of the row group, so calling
     * setBtmLine(true) twice adds two lines.
     */
    private void createLineView(ViewGroup viewGroup){
        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(getResources().getColor(R.color.home_category_line));
        viewGroup.addView(imageView);
    }
    public class ChooseBankBuild{
        public ChooseBankBuild setNameText(String name){
            return this;
        }

        public ChooseBankBuild setBtmLine(boolean isLine){
            if (isLine){
                createLineView(viewGroup);
            }
            return this;
        }

        public ChooseBankBuild setOnClick(OnClickListener onClickListener){
            viewGroup.setOnClickListener(onClickListener);

            return this;
        }

        public ViewGroup build(){

            return viewGroup;
        }

        /**
         * Fails if the row already has a parent, since addView rejects a view that is attached
         * elsewhere.
         */
        public ChooseBankItemView attach(ViewGroup viewGroup){
            viewGroup.addView(build());
            return ChooseBankItemView.this;
        }
    }
}
