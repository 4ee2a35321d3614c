/*
 * Shows a reset-pay-password form. The send-code button only starts a 60-second countdown on
 * itself, and the submit button opens a "reset succeeded" dialog that is built in code. The
 * header's left area closes the screen.
 */
package com.wellalia.wowojin.activity.mine;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.ResultDialog;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.DialogFactory;

public class ResetPayPswActivity extends BaseActivity {
	
	private HeaderViewDate headerViewDate;
	
	private TextView sendCodeText;
	
	private TextView submitText;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.reset_pay_psw_activity);
		context = this;
		initView();
		setHeaderView();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the screen loses focus.
		hideIMEPanel(findViewById(R.id.layout_content));
	}
	
	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		sendCodeText = (TextView) findViewById(R.id.reset_send_code);
		submitText = (TextView) findViewById(R.id.reset_pay_submit);
		
		submitText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				createResultDialog();
			}
		});
		
		sendCodeText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each click makes a new timer; the first tick, fired right after start, disables
				// the button so a second timer can't be started.
				TimeCount time = new TimeCount(sendCodeText, 60000, 1000);
				time.start();
			}
		});
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("重置支付密码");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ResetPayPswActivity.this.finish();
			}
		});
	}
	
	private void createResultDialog() {
		// The dialog view is sized with DeviceUtils.getPx(context, 234), and its cancel button is
		// hidden so only OK and the close icon remain.
		ResultDialog view = new ResultDialog(context, DeviceUtils.getPx(context, 234));
		
		view.getCancelText().setVisibility(View.GONE);
		LinearLayout linearLayout = view.getContentLinear();
		// The dialog is created before the listeners so both of them can dismiss this one final
		// reference.
		final Dialog dialog = DialogFactory.createViewDialog(context, view);
		
		TextView headerText = new TextView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerText.setLayoutParams(layoutParams);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, DeviceUtils.getPx(context, 10), 0, DeviceUtils.getPx(context, 10));
		// The size is given in dip, so it does not follow the user's font-size setting the way sp
		// would.
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		headerText.setTextColor(getResources().getColor(R.color.result_text));
		// The header text is added to the dialog's content area, the only content the dialog
		// shows.
		headerText.setText("重置成功！");
		linearLayout.addView(headerText);
		
		view.getOkText().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		view.getCloseImage().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/** Countdown that keeps the send-code button disabled until it expires. */
	class TimeCount extends CountDownTimer {
		
		private TextView view;
		
		public TimeCount(View view, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.view = (TextView) view;
		}

		@Override
		public void onFinish() {
			view.setText("获取验证码");
			view.setBackgroundColor(getResources().getColor(R.color.recharge_submit));
			view.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			view.setClickable(false);
			view.setBackgroundColor(getResources().getColor(R.color.cash_edit_bg_line));
			view.setText("获取中" + millisUntilFinished / 1000 + "s");
		}
	}
}
