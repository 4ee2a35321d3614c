/*
 * Presents three ways to change the pay password: with the current pay password, with a bank card,
 * or with the security question. After loading the layout, doOnCreate wires each row to start its
 * own verification page and sets up the header. The header's left area closes the page.
 */
package com.wellalia.wowojin.activity.mine;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 修改支付密码
 * 
 * 
 */
public class UpdatePayActivity extends BaseActivity {


	private HeaderViewDate headerViewDate;
	private RelativeLayout veriPayPsw, veriCardPsw, veriSecretPsw;

	@Override
	public void doOnCreate() {
		setContentView(R.layout.update_pay_activity);
		context = this;

		initView();
		setHeaderView();
	}

	
	private void initView() {
		headerViewDate = (HeaderViewDate)findViewById(R.id.header_view_date);
		veriPayPsw = (RelativeLayout)findViewById(R.id.veri_pay_psw); 
		veriCardPsw = (RelativeLayout)findViewById(R.id.veri_card_pay_psw);
		veriSecretPsw = (RelativeLayout)findViewById(R.id.veri_secret_psw);
		
		veriPayPsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started on top of this page without finishing it, so back from any verification
				// page returns to this choice.
				startActivity(new Intent(context , VeriPayPswActivity.class));
			}
		});
		veriCardPsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context , VeriCardActivity.class));
			}
		});
		veriSecretPsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context , VeriSecuriActivity.class));
			}
		});
	}
	
	
	
	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("修改支付密码");
		// Hides the header's bottom line; the left area only finishes this page.
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UpdatePayActivity.this.finish();
					}
				});
	}
}
