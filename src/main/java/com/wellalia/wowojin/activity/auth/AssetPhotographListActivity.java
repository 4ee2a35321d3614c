/*
 * Builds a two-row list of vehicle document photo entries, the driving licence first and the
 * registration certificate second, each opening OnePicInfoActivity for that document. The intent
 * carries a display title and a picCode naming the document. The image to show is handed over
 * through infoCacheManager instead: the cached URL when it is not empty, otherwise the URL from
 * the stored asset info.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.galdador.foundation.apache.lang.StringUtils;

/**
 * @Description: 拍照列表界面
 */
public class AssetPhotographListActivity extends BaseActivity {

	/** Header **/
	private HeaderViewDate headerViewDate;
	private LinearLayout contentLinear;

	private AccountConfirmItemView confirmItemView1;
	private AccountConfirmItemView confirmItemView2;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.asset_photograph_activity);
		context = this;

		initView();
		setupHeaderViewDate();
		setupContentView();
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		contentLinear = (LinearLayout) findViewById(R.id.photograph_content);

	}

	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText("拍照");
		headerViewDate.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setupContentView() {

		confirmItemView1 = new AccountConfirmItemView(context);
		confirmItemView1.getTypeText().setText("机动车行驶证拍照");
		// INVISIBLE rather than GONE keeps the warning's space. Both rows also use the same label
		// width from DeviceUtils.getPx(context, 140), so the rows line up.
		confirmItemView1.getWranText().setVisibility(View.INVISIBLE);
		confirmItemView1.setTypeWidth(DeviceUtils.getPx(context, 140));
		confirmItemView1.setConfirmRelativeClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OnePicInfoActivity.class);
				intent.putExtra("intent_photo_title", "机动车行驶证");

				intent.putExtra("picCode", "drivingLicensePic");
				// setPositiveImageUrl runs before startActivity, so infoCacheManager holds the
				// value before the next screen starts. For example, an empty cached licence URL
				// falls back to getAssetInfo().getDrivingLicensePic().
				infoCacheManager
						.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getDrivingLicensePicImageUrl())
								? infoCacheManager.getDrivingLicensePicImageUrl()
								: infoCacheManager.getAssetInfo().getDrivingLicensePic());
				startActivity(intent);
			}
		});

		confirmItemView2 = new AccountConfirmItemView(context);
		confirmItemView2.getTypeText().setText("机动车登记证拍照");
		confirmItemView2.getWranText().setVisibility(View.INVISIBLE);
		confirmItemView2.setTypeWidth(DeviceUtils.getPx(context, 140));
		confirmItemView2.setConfirmRelativeClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OnePicInfoActivity.class);
				intent.putExtra("intent_photo_title", "机动车登记证");

				intent.putExtra("picCode", "carRegistration");
				infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getRegistrationPicImageUrl())
								? infoCacheManager.getRegistrationPicImageUrl()
								: infoCacheManager.getAssetInfo().getRegistrationPic());
				startActivity(intent);
			}
		});

		// The rows are created in code rather than in the layout, and the addView order sets their
		// display order.
		contentLinear.addView(confirmItemView1);
		contentLinear.addView(confirmItemView2);
	}
}
