/*
 * Shows the user's bank cards. doOnCreate inflates the layout, binds the header and two card
 * containers, then puts one BankCardItemView into each container. The header's right text opens
 * BankCardAddActivity and its left area closes the screen. initView must run before setHeaderView
 * and refreshView, because both read the fields it assigns.
 */
package com.wellalia.wowojin.activity.wallet;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.BankCardItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 我的银行卡列表
 */
public class BankCardActivity extends BaseActivity {
	
	private HeaderViewDate headerViewDate;
	/**
	 * Containers that receive the card rows; refreshView attaches exactly one row to each.
	 */
	private LinearLayout creditLinear, saveLinear;
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.bank_card_activity);
		// Assigned before the later steps so the item views and the click handlers have a context
		// to use.
		context = this;
		
		initView();
		setHeaderView();
		refreshView();
	}
	
	private void initView(){
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		creditLinear = (LinearLayout) findViewById(R.id.bank_credit_card_linear);
		saveLinear = (LinearLayout) findViewById(R.id.bank_save_card_linear);
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("我的银行卡");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		headerViewDate.getHeaderRightText().setText("添加");
		headerViewDate.getHeaderRightText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, BankCardAddActivity.class));
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void refreshView(){
		new BankCardItemView(context).builder().attach(creditLinear);
		// This row is built with setRepayVis(false), while the row above leaves that setting at
		// the builder's default.
		new BankCardItemView(context).builder().setRepayVis(false).attach(saveLinear);
	}
	
	
}
