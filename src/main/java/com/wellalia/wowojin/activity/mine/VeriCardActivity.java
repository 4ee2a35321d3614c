/*
 * Handles bank-card verification for the pay password, with a code-request button and a submit
 * button. Submit calls createResultDialog, which shows a dialog saying the reset succeeded. The
 * code button starts a TimeCount, a 60-second CountDownTimer that locks the button and shows the
 * seconds left, then restores it. The header's left area finishes the page, and onPause hides the
 * keyboard.
 */
package com.wellalia.wowojin.activity.mine;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.ResultDialog;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.DialogFactory;

/**
 * 验证银行卡     ----------  发验证码功能未实现
 */
public class VeriCardActivity extends BaseActivity {

	private HeaderViewDate headerViewDate;
	private TextView submitText;
	private TextView sendCodeText;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.veri_card_activity);
		context = this;
		// Runs after setContentView so that initView finds the views by id.
		initView();
		setHeaderView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideIMEPanel(findViewById(R.id.layout_content));
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		sendCodeText = (TextView) findViewById(R.id.veri_card_send_code);
		submitText = (TextView) findViewById(R.id.veri_card_submit);
		submitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交信息
				createResultDialog();
			}
		});
		sendCodeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发送验证码
				new TimeCount(sendCodeText, 60000, 1000).start();
			}
		});
	}

	/**
	 * 设置headerview的所有view
	 */
	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("修改支付密码");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						VeriCardActivity.this.finish();
					}
				});
	}

	/**
	 * 创建弹出框
	 */
	private void createResultDialog() {
		final ResultDialog resultDialog = new ResultDialog(context,
				DeviceUtils.getPx(context, 234));
		// Leaves OK and the close icon, and both only dismiss the dialog.
		resultDialog.getCancelText().setVisibility(View.GONE);

		LinearLayout contentLinear = resultDialog.getContentLinear();
		final Dialog dialog = DialogFactory.createViewDialog(context,
				resultDialog);
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, DeviceUtils.getPx(context, 10), 0,
				DeviceUtils.getPx(context, 10));
		// Text is 15 dip, with 10 of vertical padding and none on the sides.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setTextColor(getResources().getColor(R.color.result_text));
		textView.setText("重置成功！");

		contentLinear.addView(textView);
		resultDialog.getOkText().setOnClickListener(new OnClickListener() {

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

		dialog.show();
	}

	/**
	 * 验证码的定时器
	 * 
	 *
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * The button whose text, colour and clickability the timer changes.
		 */
		private TextView view;

		public TimeCount(View view, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

			// The cast means passing anything other than a TextView throws ClassCastException when
			// the timer is built.
			this.view = (TextView) view;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label, colour and clickability, so another code can be requested.
			view.setText("获取验证码");
			view.setBackgroundColor(getResources().getColor(
					R.color.recharge_submit));
			view.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled again on every tick, so the button stays locked until onFinish.
			view.setClickable(false);
			view.setBackgroundColor(getResources().getColor(
					R.color.cash_edit_bg_line));
			// Integer division truncates: 59400 ms left gives 59400 / 1000 = 59, shown as
			// "获取中59s".
			view.setText("获取中" + millisUntilFinished / 1000 + "s");
		}
	}
}
