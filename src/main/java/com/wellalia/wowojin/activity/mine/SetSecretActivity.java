/*
 * Shows the security-question setup page and confirms submission with a pop-up. doOnCreate loads
 * the layout, stores the activity in the inherited context field, then wires the submit button and
 * the header. Tapping submit calls createResultDialog, which builds a fresh dialog each time that
 * says setting succeeded. The header's left area closes the page, and onPause hides the soft
 * keyboard.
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
 * 设置密保问题
 */
public class SetSecretActivity extends BaseActivity {
	
	private HeaderViewDate headerViewDate; 
	private TextView submitText; 
	
	
	@Override
	protected void doOnCreate() {
		// The layout must be set before initView, since findViewById returns null until then and
		// initView would fail when it attaches the click listener.
		setContentView(R.layout.set_secret_activity);
		context = this; 
		initView(); 
		setHeaderView(); 
		
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
		// Runs on every pause, so the keyboard never stays up over the next screen; the content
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
		headerViewDate.getHeaderMiddleText().setText("设置密保问题");
		headerViewDate.getHeaderLine().setVisibility(View.GONE); 
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSecretActivity.this.finish(); 
			}
		});
	}
	
	
	/**
	 * 创建弹出框
	 */
	private void createResultDialog(){
		final ResultDialog resultDialog = new ResultDialog(context,
				DeviceUtils.getPx(context, 234));
		// Hiding cancel leaves only OK and the close icon, and both just dismiss the dialog.
		resultDialog.getCancelText().setVisibility(View.GONE);

		LinearLayout contentLinear = resultDialog.getContentLinear();
		// dialog is final so the two click listeners below can dismiss it.
		final Dialog dialog = DialogFactory.createViewDialog(context,
				resultDialog);
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		// Padding is vertical only, 10 above and below, while MATCH_PARENT width with centre
		// gravity keeps the text centred across the dialog.
		textView.setPadding(0, DeviceUtils.getPx(context, 10), 0,
				DeviceUtils.getPx(context, 10));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setTextColor(getResources().getColor(R.color.result_text));
		textView.setText("设置成功！");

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
