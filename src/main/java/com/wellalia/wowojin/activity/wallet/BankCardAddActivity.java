/*
 * Lets the user pick a card type and a bank on the add-card screen. The two type rows act as a
 * pair: tapping one colours its label with recharge_submit and shows its image, while the other
 * goes back to recharge_edit_type and hides its image. Tapping the bank text opens a dialog that
 * is built fresh each time, with one BankAddItemView per bank. Choosing a row writes that name
 * into the bank text and closes the dialog. The choices are kept only in the views' text and
 * visibility, not in separate fields.
 */
package com.wellalia.wowojin.activity.wallet;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.BankAddItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;
import com.galdador.foundation.apache.lang.StringUtils;

/**
 * 添加银行卡
 */
public class BankCardAddActivity extends BaseActivity {
	
	private HeaderViewDate headerViewDate;
	private RelativeLayout typeCreditRel, typeSaveRel;
	private TextView chooseBankText;
	private TextView typeCreditText, typeSaveText;
	private ImageView typeCreditImage, typeSaveImage;
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.bank_card_add_activity);
		// Set before initView so the listeners and dialog builders created afterwards can read it
		// when they run.
		context = this;
		
		initView();
		setHeaderView();
		setTypeOnClick();
	}
	
	private void initView(){
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		typeCreditRel = (RelativeLayout) findViewById(R.id.bank_add_type_credit_rel);
		typeSaveRel = (RelativeLayout) findViewById(R.id.bank_add_type_save_rel);
		typeCreditText = (TextView) findViewById(R.id.bank_add_type_credit_text);
		typeSaveText = (TextView) findViewById(R.id.bank_add_type_save_text);
		typeCreditImage = (ImageView) findViewById(R.id.bank_add_type_credit_image);
		typeSaveImage = (ImageView) findViewById(R.id.bank_add_type_save_image);
		// This view's text doubles as the stored bank choice: the dialog reads it to decide which
		// row starts marked.
		chooseBankText = (TextView) findViewById(R.id.bank_add_choose_card);
		chooseBankText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createChooseBankDialog();
			}
		});
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("添加银行卡");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Each listener sets all four views explicitly, so exactly one type stays highlighted after
	 * any tap, whatever was showing before.
	 */
	private void setTypeOnClick(){
		typeCreditRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The colours are looked up from resources on every tap rather than cached.
				typeCreditText.setTextColor(getResources().getColor(R.color.recharge_submit));
				typeSaveText.setTextColor(getResources().getColor(R.color.recharge_edit_type));
				typeCreditImage.setVisibility(View.VISIBLE);
				typeSaveImage.setVisibility(View.GONE);
			}
		});
		
		typeSaveRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				typeCreditText.setTextColor(getResources().getColor(R.color.recharge_edit_type));
				typeSaveText.setTextColor(getResources().getColor(R.color.recharge_submit));
				typeCreditImage.setVisibility(View.GONE);
				typeSaveImage.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 选择银行弹框
	 */
	private void createChooseBankDialog(){
		// A new vertical container and dialog are created on every tap, so rows never pile up from
		// earlier openings.
		LinearLayout contentLinear = new LinearLayout(context);
		contentLinear.setOrientation(LinearLayout.VERTICAL);
		
		final Dialog dialog = DialogFactory.createViewDialog(context, contentLinear);
		
		// The mark goes on the row whose name equals the trimmed current bank text. For example,
		// after this row is chosen once, the next opening marks it and gives the other row false.
		// The handler captures the final dialog so that it can dismiss it.
		new BankAddItemView(context).builder().setBtmLine(true).setNameText("中国银行信用卡")
			.setImageVis(StringUtils.equals("中国银行信用卡", chooseBankText.getText().toString().trim()))
			.setOnClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseBankText.setText("中国银行信用卡");
					dialog.dismiss();
				}
			}).attach(contentLinear);
		
		// Same pattern as the row above, with its own name in both the comparison and the written
		// text.
		new BankAddItemView(context).builder().setBtmLine(true).setNameText("中国农业银行信用卡")
			.setImageVis(StringUtils.equals("中国农业银行信用卡", chooseBankText.getText().toString().trim()))
			.setOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseBankText.setText("中国农业银行信用卡");
				dialog.dismiss();
			}
		}).attach(contentLinear);
		// Shown only after both rows are attached, so the list is complete when it appears.
		dialog.show();
	}
	
}
