/*
 * Handles the pay-password change form and confirms submission with a pop-up. doOnCreate loads the
 * layout, stores the activity as context, then wires submit and the header in that order. Tapping
 * submit calls createResultDialog, which builds and shows a new dialog saying the change
 * succeeded. Back finishes the page, and onPause hides the keyboard.
 */
package com.wellalia.wowojin.activity.mine;

import android.app.Dialog;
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
 * 修改支付密码
 */
public class UpdatePayPswActivity extends BaseActivity {
	
	private HeaderViewDate headerViewDate; 
	private TextView submitText; 
	
	
	@Override
	protected void doOnCreate() {
		// Must come before initView, since the views it finds by id exist only after the layout is
		// set.
		setContentView(R.layout.update_pay_psw_activity);
		context = this; 
		initView(); 
		setHeaderView(); 
		
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
		// Runs on every pause, so the keyboard is dismissed whenever the page is left; the content
		// layout is the view handed over for that.
		hideIMEPanel(findViewById(R.id.layout_content)); 
	}
	
	
	private void initView() {
		headerViewDate = (HeaderViewDate)findViewById(R.id.header_view_date); 
		submitText = (TextView)findViewById(R.id.update_psw_submit); 
		submitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交信息
				createResultDialog(); 
			}
		});
	}
	
	
	/**
	 * 设置headerview的所有view
	 */
	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("修改支付密码");
		headerViewDate.getHeaderLine().setVisibility(View.GONE); 
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdatePayPswActivity.this.finish(); 
			}
		});
	}

	
	
	/**
	 * 创建弹出框
	 */
	private void createResultDialog(){
		final ResultDialog resultDialog = new ResultDialog(context,
				DeviceUtils.getPx(context, 234));
		// Only OK and the close icon stay visible, and both only dismiss.
		resultDialog.getCancelText().setVisibility(View.GONE);

		LinearLayout contentLinear = resultDialog.getContentLinear();
		// Kept final so the click listeners below can dismiss this same dialog.
		final Dialog dialog = DialogFactory.createViewDialog(context,
				resultDialog);
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, DeviceUtils.getPx(context, 10), 0,
				DeviceUtils.getPx(context, 10));
		// Size is in dip, so the 15 scales with screen density.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setTextColor(getResources().getColor(R.color.result_text));
		textView.setText("修改成功！");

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
}
