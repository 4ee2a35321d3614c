/*
 * Shows the result of a WeChat payment for a recharge. onCreate inflates the layout, binds the
 * views and header, then creates the WeChat API object and hands it the launch intent, and
 * onNewIntent hands later intents over the same way. The SDK calls back onResp, which for pay
 * responses stores the error code and fills the icon, title and message for success, cancel or
 * failure. The confirm button returns to HomeActivity, and every finish also sends a broadcast.
 */
package com.wellalia.wowojin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "Wowojin.WXPayEntryActivity";
	private ImageView payResultIcon;
	private TextView payResultText; //title
	private TextView payResultMsg;
	private TextView rechargeFinished; //确定按钮

	private HeaderViewDate headerViewDate;
	
    private IWXAPI api;
	/**
	 * Holds the code of the last pay response; it keeps this initial value until such a response
	 * arrives, and finish reads it.
	 */
	private int error_code = 10000;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_result_activity);
		
		// Views are bound before handleIntent runs, because the SDK may call onResp during that
		// call and onResp writes to these views.
		initView();
		setHeaderView();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

    
    private void initView() {
    	headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
    	payResultIcon = (ImageView) findViewById(R.id.pay_result_icon);
    	payResultText = (TextView)findViewById(R.id.pay_result_text);
    	payResultMsg = (TextView)findViewById(R.id.pay_result_msg);
    	rechargeFinished = (TextView)findViewById(R.id.recharge_finished);
    	rechargeFinished.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CLEAR_TOP together with SINGLE_TOP brings back an existing HomeActivity and
				// closes the activities above it, rather than stacking a new instance.
				Intent intent = new Intent(WXPayEntryActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish(); 
			}
		});
    }
    
    
    private void setHeaderView() {
    	headerViewDate.getHeaderMiddleText().setText("充值");
    	headerViewDate.getHeaderRelative().setBackgroundColor(getResources().getColor(R.color.home_header_bg));
		headerViewDate.getHeaderMiddleText().setTextColor(getResources().getColor(R.color.white));
		headerViewDate.getHeaderLeftLinear().setVisibility(View.GONE);
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		
	}
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, since Android does not replace the stored intent when
		// a new one is delivered.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response type
		if(resp.getType() == 5) {
			error_code = resp.errCode;
			if(error_code == BaseResp.ErrCode.ERR_OK)
			{
				payResultIcon.setBackgroundResource(R.drawable.pay_succ);
				payResultText.setText("充值成功");
				payResultMsg.setText("充值成功");
			}
			else if(error_code == BaseResp.ErrCode.ERR_USER_CANCEL)
			{
				payResultIcon.setBackgroundResource(R.drawable.pay_fail);
				payResultText.setText("充值取消");
				payResultMsg.setText("充值取消");
			}
			else
			{
				payResultIcon.setBackgroundResource(R.drawable.pay_fail);
				payResultText.setText("充值失败");
				payResultMsg.setText(resp.errStr);
			}
		}
	}
	
	public void onSubmit(View v) {
		WXPayEntryActivity.this.finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		Intent intent = new Intent();
		if(error_code == BaseResp.ErrCode.ERR_OK || error_code != BaseResp.ErrCode.ERR_COMM) {
		}
		sendBroadcast(intent);
	}
}
