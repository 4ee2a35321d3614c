/*
 * Credit card repayment screen with two dialogs. The bank text opens a picker that writes the
 * chosen name into that text and closes, as on the add-card screen. The submit text opens a
 * ResultDialog whose content area holds the same two bank rows. There, a tap only toggles which
 * row's image is visible, and the OK view dismisses the dialog and opens RechargeResultActivity.
 * The header's right text opens RepayRecordActivity and its left area finishes the screen.
 */
package com.wellalia.wowojin.activity.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.BankAddItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.ResultDialog;
import com.wellalia.wowojin.utils.DialogFactory;
import com.galdador.foundation.apache.lang.StringUtils;

/**
 * 银行卡还款
 */
public class BankRepayActivity extends BaseActivity {
	
	private HeaderViewDate headerViewDate;
	private TextView chooseBankText;
	private TextView submitText;
	/**
	 * These are fields rather than locals because the first row's listener refers to itemView2,
	 * which is not yet assigned when that listener is created. Reading the field at click time
	 * finds it. Both fields are reassigned each time the repay dialog is built.
	 */
	private BankAddItemView itemView1, itemView2;
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.bank_repay_activity);
		context = this;
		
		initView();
		setHeaderView();
	}
	
	private void initView(){
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		chooseBankText = (TextView) findViewById(R.id.bank_repay_choose_card);
		chooseBankText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createChooseBankDialog();
			}
		});
		submitText = (TextView) findViewById(R.id.bank_repay_submit);
		submitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createRepayBankDialog();
			}
		});
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("信用卡还款");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		headerViewDate.getHeaderRightText().setText("记录");
		headerViewDate.getHeaderRightText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RepayRecordActivity.class));
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 还款弹框
	 */
	private void createRepayBankDialog(){
		ResultDialog resultDialog = new ResultDialog(context);
		// Rows go into the ResultDialog's own content area, while the Dialog below wraps the whole
		// ResultDialog view.
		LinearLayout contentLinear = resultDialog.getContentLinear();
		
		final Dialog dialog = DialogFactory.createViewDialog(context, resultDialog);
		
		// The starting mark comes from comparing with the trimmed bank text, so the row that
		// matches the picker's choice starts with true. If the text matches neither name, both
		// rows get false.
		itemView1 = new BankAddItemView(context).builder().setBtmLine(true).setNameText("中国银行信用卡")
			.setImageVis(StringUtils.equals("中国银行信用卡", chooseBankText.getText().toString().trim()))
			.setOnClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling uses VISIBLE and INVISIBLE, so a hidden mark keeps its layout
					// space. A selection made here does not change chooseBankText.
					itemView1.getImageView().setVisibility(View.VISIBLE);
					itemView2.getImageView().setVisibility(View.INVISIBLE);
				}
			}).attach(contentLinear);
		
		itemView2 = new BankAddItemView(context).builder().setBtmLine(true).setNameText("中国农业银行信用卡")
			.setImageVis(StringUtils.equals("中国农业银行信用卡", chooseBankText.getText().toString().trim()))
			.setOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemView1.getImageView().setVisibility(View.INVISIBLE);
				itemView2.getImageView().setVisibility(View.VISIBLE);
			}
		}).attach(contentLinear);
		
		// The listeners for OK, cancel and close are set after show. This still works because taps
		// are handled later on the same thread.
		dialog.show();
		
		resultDialog.getOkText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so it is no longer showing when the result screen
				// starts.
				dialog.dismiss();
				Intent intent = new Intent(context, RechargeResultActivity.class);
				startActivity(intent);
			}
		});
		
		// Cancel and the close image both only dismiss, leaving the screen's state unchanged.
		resultDialog.getCancelText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		resultDialog.getCloseImage().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 选择银行弹框
	 */
	private void createChooseBankDialog(){
		// Same picker as on the add-card screen. It is rebuilt on every tap, and its marks come
		// from the current bank text.
		LinearLayout contentLinear = new LinearLayout(context);
		contentLinear.setOrientation(LinearLayout.VERTICAL);
		
		final Dialog dialog = DialogFactory.createViewDialog(context, contentLinear);
		
		new BankAddItemView(context).builder().setBtmLine(true).setNameText("中国银行信用卡")
			.setImageVis(StringUtils.equals("中国银行信用卡", chooseBankText.getText().toString().trim()))
			.setOnClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseBankText.setText("中国银行信用卡");
					dialog.dismiss();
				}
			}).attach(contentLinear);
		
		new BankAddItemView(context).builder().setBtmLine(true).setNameText("中国农业银行信用卡")
			.setImageVis(StringUtils.equals("中国农业银行信用卡", chooseBankText.getText().toString().trim()))
			.setOnClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseBankText.setText("中国农业银行信用卡");
					dialog.dismiss();
				}
			}).attach(contentLinear);
		dialog.show();
	}
}
