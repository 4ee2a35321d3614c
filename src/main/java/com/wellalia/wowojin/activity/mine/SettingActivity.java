/*
 * Runs the settings page of the personal section. initView looks up five rows and a version label,
 * fills the label from the installed package, and gives each row a click action. Four rows open
 * their own page, and the logout row clears the session. setHeaderView sets the title and makes
 * the header's left area close the page. Both run from doOnCreate after the layout is set, because
 * they look views up by id.
 */
package com.wellalia.wowojin.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 我的界面---设置
 * 
 * 
 */
public class SettingActivity extends BaseActivity {

	private HeaderViewDate headerViewDate;
	private RelativeLayout aboutRel, feedbookRel, guideRel, serverRel,
			logoutRel;
	private TextView versionName;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.setting_activity);
		context = this;

		initView();
		setHeaderView();
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		aboutRel = (RelativeLayout) findViewById(R.id.set_about_rel);
		feedbookRel = (RelativeLayout) findViewById(R.id.set_feedbook_rel);
		guideRel = (RelativeLayout) findViewById(R.id.set_guide_rel);
		serverRel = (RelativeLayout) findViewById(R.id.set_server_rel);
		logoutRel = (RelativeLayout) findViewById(R.id.set_logout_rel);
		versionName = (TextView) findViewById(R.id.version_name);

		// 设置版本名称
		try {
			// versionName comes from this app's own package info and is placed into the
			// version_text format string. If the lookup throws NameNotFoundException, the catch is
			// empty and the label keeps its layout text.
			versionName.setText(getString(R.string.version_text,
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
		}
		aboutRel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is started without finishing this one, so back returns to settings; the
				// feedback, guide and help rows below work the same way.
				startActivity(new Intent(SettingActivity.this.context,
						AboutUsActivity.class));
			}
		});
		//===========用户反馈============
		feedbookRel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this.context,
				FeedbookActivity.class));
			}
		});
		
		//===========新手指导============
		guideRel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this.context,
				GuideActivity.class));
			}
		});
		
		//===========服务帮助============
		serverRel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this.context,
				ServerActivity.class));
			}
		});
		
		//==========注销登陆==========
		logoutRel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logging out clears the account and then the token held by WWJApplication, and the
				// saved login that the next start would log in with, then closes this page. No
				// screen is started, so the user lands on whatever is below in the back stack.
				WWJApplication.setAccount(null);
				WWJApplication.setUserToken(null);
				// commit() writes the removal before returning, so the saved username and password
				// are gone by the time finish() runs.
				getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("username").remove("password").commit();
				finish();
			}
		});
	}

	/**
	 * 设置headerview
	 */
	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("设置");
		// Hides the line under the header; the title text is the only other header change besides
		// the back action.
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SettingActivity.this.finish();
					}
				});
	}

}
