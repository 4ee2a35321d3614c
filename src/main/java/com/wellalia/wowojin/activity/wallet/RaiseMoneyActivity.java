/*
 * Withdrawal screen. The submit text opens RechargeResultActivity, the header's right text opens
 * RaiseRecordActivity, and the card text opens a card chooser. The chooser inflates
 * raise_choose_card_dialog on each tap, adds two ChooseBankItemView rows to the content container,
 * and shows the result through DialogFactory.
 */
package com.wellalia.wowojin.activity.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.ChooseBankItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;

/**
 * 提现
 */
public class RaiseMoneyActivity extends BaseActivity {   
	
	private HeaderViewDate headerViewDate;
	private TextView submitText;
	private TextView chooseCardText, chooseCardName, chooseCardEnd;
	private LinearLayout chooseCardLinear;
	private ImageView chooseCardImage;
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.raise_money_activity);
		context = this;
		
		initView();
		// Relies on headerViewDate being assigned by initView first.
		setHeaderView();
	}
	
	private void initView(){
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		chooseCardText = (TextView) findViewById(R.id.raise_choose_card);
		chooseCardLinear = (LinearLayout) findViewById(R.id.raise_choose_card_linear);
		chooseCardImage = (ImageView) findViewById(R.id.raise_choose_card_image);
		chooseCardName = (TextView) findViewById(R.id.raise_choose_card_name);
		chooseCardEnd = (TextView) findViewById(R.id.raise_choose_card_end);
		submitText = (TextView) findViewById(R.id.raise_submit);
		// The submit tap goes straight to the result screen, with no intent extras.
		submitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RechargeResultActivity.class));
			}
		});
		
		// Each tap calls createChooseCard, so every opening builds a new dialog.
		chooseCardText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createChooseCard();
			}
		});
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("提现");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		headerViewDate.getHeaderRightText().setText("提现记录");
		headerViewDate.getHeaderRightText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RaiseRecordActivity.class));
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void createChooseCard(){
		// Inflated with a null parent because the view becomes the dialog's content. A fresh
		// inflation per tap keeps rows from building up across openings.
		View view = LayoutInflater.from(context).inflate(R.layout.raise_choose_card_dialog, null);
		LinearLayout contentLinear = (LinearLayout) view.findViewById(R.id.choose_card_content_linear);
		LinearLayout addLinear = (LinearLayout) view.findViewById(R.id.choose_add_linear);
		// Adds exactly two rows, each with its bottom line turned on.
		for(int i = 0 ; i < 2; i ++) {
			new ChooseBankItemView(context).builder().setBtmLine(true).attach(contentLinear);
		}
		
		// Created after the rows are in place, then shown right away.
		final Dialog dialog = DialogFactory.createViewDialog(context, view);
		
		dialog.show();
	}
	
	
}
