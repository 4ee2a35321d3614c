/*
 * Shows a service-center page made of three fixed contact rows, built in code and appended to a
 * container from the layout. The header's left area closes the screen.
 */
package com.wellalia.wowojin.activity.mine;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.LinearItemView;

public class ServerActivity extends BaseActivity {

	private HeaderViewDate headerViewDate;
	
	private LinearLayout contentLinear;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.server_activity);
		context = this;
		initView();
		setHeaderView();
		// Must run after initView, since it appends to contentLinear, which is assigned there.
		setContentLinear();
	}
	
	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		contentLinear = (LinearLayout) findViewById(R.id.server_content_linear);
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("服务中心");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ServerActivity.this.finish();
			}
		});
	}
	
	private void setContentLinear() {
		// Each row is built with a bottom divider and no right-side image, and attach adds it to
		// contentLinear, so the order of these calls is the order shown on screen.
		new LinearItemView(context).builder()
			.setNameText("客服电话：400-000-0000")
			.setBtmLine(true)
			.setRightImageVis(false)
			.attach(contentLinear);
		
		new LinearItemView(context).builder()
			.setNameText("客服QQ：1000000")
			.setBtmLine(true)
			.setRightImageVis(false)
			.attach(contentLinear);
		
		new LinearItemView(context).builder()
			.setNameText("微信公众平台：demoaccount")
			.setBtmLine(true)
			.setRightImageVis(false)
			.attach(contentLinear);
	}
}
