/*
 * Builds a menu row from mine_item_view with a name, a left icon and an optional bottom divider.
 * The constructor inflates a detached group. builder() setters edit that shared group, and build()
 * or attach() hands it out. The group is what gets shown; this LinearLayout is never given it as a
 * child.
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

public class MineItemView extends LinearLayout {

    private Context context;
    private ViewGroup viewGroup;
    private TextView nameText;
    private ImageView imageView;

    public MineItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mine_item_view,null);
        nameText = (TextView) viewGroup.findViewById(R.id.mine_item_name);
        imageView = (ImageView) viewGroup.findViewById(R.id.mine_item_left_image);
    }

    public MineItemBuild builder(){
        return new MineItemBuild();
    }

    /**
     * The local imageView shadows the icon field. It is a new full-width divider one pixel high
     * (pixels, not dp), appended after the existing children.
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

        /**
         * Takes a drawable resource id, not a bitmap.
         */
        public MineItemBuild setImageView(int resid){
            imageView.setImageResource(resid);
            return this;
        }

        public MineItemBuild setBtmLine(boolean isLine){
            if (isLine){
                createLineView(viewGroup);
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
         * The parameter is the parent, not the field. Calling this twice throws, because the group
         * already has a parent.
         */
        public MineItemView attach(ViewGroup viewGroup){
            viewGroup.addView(build());
            return MineItemView.this;
        }
    }
}
