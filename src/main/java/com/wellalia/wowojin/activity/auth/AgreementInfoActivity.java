/*
 * Displays the three loan agreement images whose URLs come from an AgreementLookResult passed in
 * the intent under "contractImages". doOnCreate creates the AQuery loader and reads that extra.
 * initView then sets the titles, loads each image by URL and wires taps that open
 * CheckImageActivity with the tapped image's URL and a fixed title. The submit text is hidden
 * unless infoCacheManager reports a submit state, and pressing it only closes the screen.
 * FindImageTask offers a background path that reads an image from local storage, downloading and
 * saving it first when it is absent.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.model.result.AgreementLookResult;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.FileUtils;

/**
 * @Description: 借款协议书界面
 */
public class AgreementInfoActivity extends BaseActivity {

	private AQuery aQuery;

	/** Header **/
	protected HeaderViewDate headerViewDate;

	private ImageView mConfirmImage;
	private ImageView mContractImage;
	private ImageView mInformImage;

	private TextView mConfirmTitle;
	private TextView mContractTitle;
	private TextView mInformTitle;

	private TextView mSubmitText;

	/**
	 * Holds the three image URLs. It stays null when there is no intent or no such extra, which
	 * the tap handlers check for.
	 */
	private AgreementLookResult agreementLook;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.agreement_info_activity);
		context = this;
		aQuery = new AQuery(this);

		// getIntentData must come before initView, because initView reads agreementLook's URLs
		// directly to load the images.
		getIntentData();
		initView();
		setupHeaderViewDate();
	}

	private void getIntentData() {
		final Intent intent = getIntent();
		if (intent != null) {
			agreementLook = (AgreementLookResult) intent.getSerializableExtra("contractImages");
		}
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);

		mConfirmImage = (ImageView) findViewById(R.id.agreement_confirm_image);
		mContractImage = (ImageView) findViewById(R.id.agreement_contract_image);
		mInformImage = (ImageView) findViewById(R.id.agreement_inform_image);

		mConfirmTitle = (TextView) findViewById(R.id.agreement_title_confirm);
		mContractTitle = (TextView) findViewById(R.id.agreement_title_contract);
		mInformTitle = (TextView) findViewById(R.id.agreement_title_inform);

		mSubmitText = (TextView) findViewById(R.id.agreement_submit_text);

		mConfirmTitle.setText("<1> 贷款核准确认书");
		mContractTitle.setText("<2> 个人消费贷款条款");
		mInformTitle.setText("<3> 谨防套机骗货的风险告知书");

		aQuery.id(mConfirmImage).image(agreementLook.getSureImageUrl());
		aQuery.id(mContractImage).image(agreementLook.getContractImageUrl());
		aQuery.id(mInformImage).image(agreementLook.getRiskImageUrl());

		// Hides the submit text when isSubmit() is false. Its click listener is still attached,
		// but a GONE view cannot be tapped.
		if (!infoCacheManager.isSubmit()) {
			mSubmitText.setVisibility(View.GONE);
		}

		mSubmitText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mConfirmImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (agreementLook != null) {
					Intent intent = new Intent(context, CheckImageActivity.class);
					intent.putExtra("intent_image_url", agreementLook.getSureImageUrl());
					// CheckImageActivity receives the URL under "intent_image_url" and the header
					// title under "intent_web_title". The other two handlers differ only in which
					// URL they pass.
					intent.putExtra("intent_web_title", "协议书");
					startActivity(intent);
				}
			}
		});

		mContractImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (agreementLook != null) {
					Intent intent = new Intent(context, CheckImageActivity.class);
					intent.putExtra("intent_image_url", agreementLook.getContractImageUrl());
					intent.putExtra("intent_web_title", "协议书");
					startActivity(intent);
				}
			}
		});

		mInformImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (agreementLook != null) {
					Intent intent = new Intent(context, CheckImageActivity.class);
					intent.putExtra("intent_image_url", agreementLook.getRiskImageUrl());
					intent.putExtra("intent_web_title", "协议书");
					startActivity(intent);
				}
			}
		});
	}

	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText("协议书");
		headerViewDate.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class FindImageTask extends AsyncTask<Object, Object, Bitmap> {

		String imageUrl;

		ImageView imageView;

		FindImageTask(String imageUrl, ImageView imageView) {
			this.imageUrl = imageUrl;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			// Runs off the UI thread. It looks for a locally saved bitmap, downloads and saves the
			// image when it is missing, then reads the saved copy again, so the result is null
			// only if both lookups fail.
			Bitmap bitmap = FileUtils.findImageBitmap(context, imageUrl);
			if (bitmap == null) {
				FileUtils.loadAndSaveImageByUrl(context, imageUrl);
			}
			return FileUtils.findImageBitmap(context, imageUrl);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// A null bitmap leaves the ImageView's current content unchanged.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

}
