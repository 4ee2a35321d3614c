/*
 * Shows the account-security menu with four rows. Only the login-password row navigates: it opens
 * UpdateLoginPswActivity and finishes this screen. The header's left area closes the screen.
 */
package com.wellalia.wowojin.activity.mine;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

public class SecuritySettingActivity extends BaseActivity {

	private HeaderViewDate headerViewDate;
	
	private RelativeLayout updateLoginPsw;
	
	private RelativeLayout updatePayPsw;
	
	private RelativeLayout resetPayPsw;
	
	private RelativeLayout setSecretPsw;
	
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.security_setting_activity);
		context = this;
		initView();
		setHeaderView();
	}
	
	private void initView(){
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date); 
		updateLoginPsw = (RelativeLayout) findViewById(R.id.safe_update_login_psw);
		updatePayPsw = (RelativeLayout) findViewById(R.id.safe_update_pay_psw);
		resetPayPsw = (RelativeLayout) findViewById(R.id.safe_reset_pay_psw);
		setSecretPsw = (RelativeLayout) findViewById(R.id.safe_set_secret_psw);
		
		resetPayPsw.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		
		updateLoginPsw.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, UpdateLoginPswActivity.class));
				// Finishing here means that leaving the update screen does not return to this
				// menu.
				SecuritySettingActivity.this.finish();
			}
		});
		
		updatePayPsw.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		
		setSecretPsw.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void setHeaderView(){
		// Sets the title and hides the header divider line.
		headerViewDate.getHeaderMiddleText().setText("账户安全");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SecuritySettingActivity.this.finish();
			}
		});
	}

}
