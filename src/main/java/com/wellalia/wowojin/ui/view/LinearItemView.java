/*
 * Builds a list row from linear_item_view with a name label, an optional right image and an
 * optional bottom divider. The constructor inflates a detached group. Callers chain builder()
 * setters, then take the group with build() or attach(). That group is what gets shown, not this
 * RelativeLayout, and every builder edits the same group.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class LinearItemView extends RelativeLayout {
    private Context context;
    private ViewGroup viewGroup;
    private TextView nameText;
    private ImageView rightImage;

    public LinearItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // A null root leaves the group without a parent, so attach can add it anywhere.
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.linear_item_view,null);
        nameText = (TextView) viewGroup.findViewById(R.id.linear_name);
        rightImage = (ImageView) viewGroup.findViewById(R.id.linear_right_image);
    }

    public MineItemBuild builder(){
        return new MineItemBuild();
    }

    /**
     * Appends a full-width divider one pixel high (pixels, not dp) after the existing children;
     * each call adds another one.
     */
    private void createLineView(ViewGroup viewGroup) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(getResources().getColor(R.color.home_category_line));
        viewGroup.addView(imageView);
    }


    public class MineItemBuild {

        public MineItemBuild setNameText(String name){
            nameText.setText(name);
            return this;
        }

        public MineItemBuild setBtmLine(boolean isLine){
            if (isLine){
                createLineView(viewGroup);
            }
            return this;
        }

        public MineItemBuild setRightImageVis(boolean isVis){
            if (isVis){
                rightImage.setVisibility(VISIBLE);
            }else{
                rightImage.setVisibility(GONE);
            }
            return this;
        }

        public MineItemBuild setOnClick(View.OnClickListener onClickListener){
            viewGroup.setOnClickListener(onClickListener);
            return this;
        }

        public ViewGroup build(){
            return viewGroup;
        }

        /**
         * The parameter shadows the field and is the new parent. The group can be added only once,
         * because a second add finds it already has a parent and throws.
         */
        public LinearItemView attach(ViewGroup viewGroup){
            viewGroup.addView(build());
            return LinearItemView.this;
        }
    }
}
