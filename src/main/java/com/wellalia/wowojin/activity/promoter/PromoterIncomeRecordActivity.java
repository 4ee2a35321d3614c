/*
 * Shows the signed-in user's promotion withdrawal records as a server web page in a WebView, under
 * a header whose left button closes the screen.
 */
package com.wellalia.wowojin.activity.promoter;

import android.view.View;
import android.webkit.WebView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

public class PromoterIncomeRecordActivity extends BaseActivity {
	private WebView webView;
	private HeaderViewDate headerViewDate;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.promoter_income_record_activity);
		this.context = this;
		initView();
		setupHeaderViewDate();
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		webView = (WebView) findViewById(R.id.loan_about_content);
		// The user token from WWJApplication is appended as the last path segment, so the page
		// identifies the user from the URL alone. The page loads once, in doOnCreate.
		webView.loadUrl("http://www.app-host.example:9090"
				+ "/wwk/promotion/promotionIncomeRecords/android/"
				+ WWJApplication.getUserToken());
	}

	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText("推广提现记录");
		headerViewDate.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromoterIncomeRecordActivity.this.finish();
			}
		});
	}

}
