/*
 * Builds a bank card row from a layout and configures it through the fluent BankCardItemBuild,
 * which shows or hides the repay text, adds a bottom divider and sets a click listener. build
 * hands back the inflated row, and attach adds it to the caller's container and returns the outer
 * view. The row is never a child of this view.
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

public class BankCardItemView extends RelativeLayout {
    private Context context;

    private ViewGroup viewGroup;
    private TextView repayText;

    public BankCardItemView(Context context){
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bank_card_item_view, null);
        repayText = (TextView) viewGroup.findViewById(R.id.bank_item_repay);
    }
    public BankCardItemBuild builder(){
        return new BankCardItemBuild();
    }

    private void createLineView(ViewGroup viewGroup){
        ImageView imageView = new ImageView(context);
        // LinearLayout.LayoutParams is written in full because inside a RelativeLayout subclass
        // the bare LayoutParams name would resolve to RelativeLayout's. The divider is full width
        // and one pixel high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(getResources().getColor(R.color.home_category_line));
        viewGroup.addView(imageView);
    }
    public class BankCardItemBuild{

        public BankCardItemBuild setRepayVis(boolean isVis){
            if (isVis){
                repayText.setVisibility(View.VISIBLE);
            } else {
                // GONE takes the repay text out of the layout, so the other children can use its
                // space.
                repayText.setVisibility(View.GONE);
            }
            return this;
        }

        public BankCardItemBuild setBtmLine(boolean isLine){
            if (isLine){
                createLineView(viewGroup);
            }
            return this;
        }

        public BankCardItemBuild setOnClick(OnClickListener onClickListener){
            viewGroup.setOnClickListener(onClickListener);

            return this;
        }

        public ViewGroup build(){

            return viewGroup;
        }

        public BankCardItemView attach(ViewGroup viewGroup){
            viewGroup.addView(build());
            return BankCardItemView.this;
        }
    }
}
