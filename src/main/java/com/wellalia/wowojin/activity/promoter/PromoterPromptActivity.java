/*
 * Shows a static promotion explanation screen whose content comes from its layout. The code only
 * sets the header title and makes the header's left button finish the activity.
 */
package com.wellalia.wowojin.activity.promoter;

import android.view.View;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

public class PromoterPromptActivity extends BaseActivity {
	private HeaderViewDate headerViewDate;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.promoter_prompt_activity);
		this.context = this;
		initView();
		setupHeaderViewDate();
	}

	private void initView() {
		// Only the header view is looked up, because nothing else on this screen is changed in
		// code.
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
	}

	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText("推广说明");
		headerViewDate.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromoterPromptActivity.this.finish();
			}
		});
	}

}
