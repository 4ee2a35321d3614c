/*
 * Lets the user pick, preview and upload two photos for the document kind named by the launching
 * intent: a front photo (imageType 0) and a handheld photo (imageType 2). Tapping a slot stores
 * the slot in the inherited imageType field, then opens either the change dialog or a popup to
 * change or enlarge the photo. onMediaFile scales the chosen file into that slot and passes it to
 * FileUploadManager. Results come back through EventBus into onEvent, which caches the returned
 * URL by the type in the result; closing the success dialog copies both URLs into the fields
 * chosen by picCode.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.MediaSupportActivity;
import com.wellalia.wowojin.manager.FileUploadManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.ImageUploadEvent;
import com.wellalia.wowojin.ui.view.DropDownDialog;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.SelectPicPopupWindow;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.FileUtils;
import com.galdador.foundation.apache.lang.StringUtils;
import com.galdador.foundation.utils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoPicInfoActivity extends MediaSupportActivity implements EventListener {

	/**
	 * Header text, replaced by the "intent_photo_title" extra when that extra is non-empty.
	 */
	private String title = "学生证";
	/**
	 * Selects which pair of cache fields setImageInfo fills; replaced by the "picCode" extra when
	 * that extra is non-empty.
	 */
	private String picCode = "work";

	private ImageView mPositiveImage;
	private ImageView mHandheldImage;
	private ImageView mExamplePositive;
	private ImageView mExampleHandheld;
	private AQuery aq;
	private SweetAlertDialog pDialog;
	private Bitmap posBitmap;
	private Bitmap hanBitmap;
	/**
	 * Local path of the photo picked in this session. When it is non-blank, the slot counts as
	 * filled, and enlarging prefers this file over the cached URL.
	 */
	private String positiveImageFile;
	private String handheldImageFile;
	private FileUploadManager fileUploadManager;
	private LinearLayout idStudentContentLinear;
	private SelectPicPopupWindow selectPicPopupWindow;
	private RelativeLayout idStudentRelative;
	private String firstImageUrl;
	protected HeaderViewDate headerViewDate;
	private String secondImageUrl;

	@Override
	protected void doOnCreate() {
		// Order matters here. createIntent must run before setupHeaderViewDate, which reads title,
		// and initView must run before the setup methods that use its views.
		setContentView(R.layout.twopic_info_activity);
		context = this;
		aq = new AQuery(this);
		createIntent();
		initView();
		setupHeaderViewDate();
		setupImageView();
		setupExampleImage();
		fileUploadManager = ManagerFactory.getInstance().getFileUploadManager();
		EventBus.getDefault().register(this);
	}


	@Override
	protected void onDestroy() {
		// Upload results are received from doOnCreate to onDestroy, so a result posted while the
		// activity is stopped still reaches onEvent here.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Null or empty extras leave the defaults of title and picCode unchanged.
	 */
	private void createIntent() {
		Intent intent = this.getIntent();
		if (intent != null) {
			String name = intent.getStringExtra("intent_photo_title");
			if (StringUtils.isNotEmpty(name)) {
				title = name;
			}
			String code = intent.getStringExtra("picCode");
			if (StringUtils.isNotEmpty(code)) {
				picCode = code;
			}
		}
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) this.findViewById(R.id.header_view_date);
		mPositiveImage = (ImageView) this.findViewById(R.id.idstudent_positive_image);
		mHandheldImage = (ImageView) this.findViewById(R.id.idstudent_handheld_image);
		mExamplePositive = (ImageView) this.findViewById(R.id.idstudent_example_postitive);
		mExampleHandheld = (ImageView) this.findViewById(R.id.idstudent_example_handheld);
		idStudentContentLinear = (LinearLayout) this.findViewById(R.id.idstudent_content_linear);
		idStudentRelative = (RelativeLayout) this.findViewById(R.id.idstudent_relative);
		//实例化SelectPicPopupWindow
		selectPicPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
		//监听窗口的消失事件
		selectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.5 alpha that is set when the popup is shown, so every way the popup
				// is dismissed restores the content.
				idStudentContentLinear.setAlpha(1f);
			}
		});
	}


	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before acting, so its dismiss listener resets the content
			// alpha in both branches.
			selectPicPopupWindow.dismiss();
			switch (v.getId()) {
				case R.id.change_photo:
					createChangeDialog();
					break;
				case R.id.enlarge_photo:

					String sendFile;
					String sendUrl;

					// Any imageType other than 0 is treated as the handheld slot.
					if (imageType == 0) {
						sendFile = positiveImageFile;
						sendUrl = infoCacheManager.getPositiveImageUrl();
					} else {
						sendFile = handheldImageFile;
						sendUrl = infoCacheManager.getHandheldImageUrl();
					}

					Intent intent = new Intent(context, CheckImageActivity.class);

					// The local file wins over the cached URL. If both are blank,
					// CheckImageActivity receives only the title.
					if (StringUtils.isNotBlank(sendFile)) {
						intent.putExtra("intent_image_file", sendFile);
					} else if (StringUtils.isNotBlank(sendUrl)) {
						intent.putExtra("intent_image_url", sendUrl);
					}
					intent.putExtra("intent_web_title", title);
					startActivity(intent);
					break;

				default:
					break;
			}
		}
	};

	private void createChangeDialog() {
		List<DropDownDialog.Item> items = this.createDropDownDialogItems();

		// The override only forwards to the default listener's onSelected, so item handling stays
		// there.
		new DropDownDialog(context, items, new DefaultDropDownDialogItemSelectedListener() {
			@Override
			public void onSelected(DropDownDialog.Item item) {
				super.onSelected(item);
			}
		}).show();
	}


	private void setupExampleImage() {
		Bitmap bitmapPos = BitmapFactory.decodeResource(getResources(), R.drawable.houser_repay);
		Bitmap bitmapHan = BitmapFactory.decodeResource(getResources(), R.drawable.house_property_icon);

		// Both sample drawables are shrunk to 70 dp, converted to pixels for the current screen.
		mExamplePositive.setImageBitmap(BitmapUtils.thumbnail2(bitmapPos, DeviceUtils.getPx(context, 70)));
		mExampleHandheld.setImageBitmap(BitmapUtils.thumbnail2(bitmapHan, DeviceUtils.getPx(context, 70)));
	}

	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText(title);
		headerViewDate.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header's left button closes the screen without saving anything.
				finish();
			}
		});
	}

	private void setupImageView() {
		// Previously uploaded photos are loaded from their cached URLs through AQuery. Blank URLs
		// leave the layout's default image.
		if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
			aq.id(mPositiveImage).image(infoCacheManager.getPositiveImageUrl());
		}

		if (StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl())) {
			aq.id(mHandheldImage).image(infoCacheManager.getHandheldImageUrl());
		}

		// Click handlers are attached only when isSubmit() is true; otherwise both photos are
		// display-only.
		if (infoCacheManager.isSubmit()) {
			mPositiveImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the tapped slot so that the later media callback and the popup
					// actions know which photo they act on.
					imageType = 0;
					// A slot with neither a local file nor a cached URL goes straight to the
					// change dialog, since there is nothing yet to enlarge.
					if (StringUtils.isEmpty(positiveImageFile) && StringUtils.isEmpty(infoCacheManager.getPositiveImageUrl())) {
						createChangeDialog();
					} else {
						selectPicPopupWindow.showAtLocation(idStudentRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						idStudentContentLinear.setAlpha(0.5F);
					}
				}
			});


			mHandheldImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageType = 2;
					if (StringUtils.isEmpty(handheldImageFile) && StringUtils.isEmpty(infoCacheManager.getHandheldImageUrl())) {
						createChangeDialog();
					} else {
						selectPicPopupWindow.showAtLocation(idStudentRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						idStudentContentLinear.setAlpha(0.5F);
					}
				}
			});
		}
	}

	@Override
	protected void onMedia(int type, Bitmap bitmap) {

	}

	@Override
	protected boolean isCropBitmap() {
		return false;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onMediaFile(int type, File file) {
		// The slot comes from imageType, set by the last tap, not from the type parameter. Values
		// other than 0 and 2 do nothing.
		switch (imageType) {
			case 0:
				if (file.exists()) {
					posBitmap = FileUtils.revisionImageSize(file, 500);
					mPositiveImage.setImageBitmap(posBitmap);
					positiveImageFile = file.toString();
					// The upload starts before the progress dialog is shown. The dialog is not
					// cancelable, so it stays until onEvent turns it into a success or error
					// dialog.
					fileUploadManager.imageUpload(file, imageType);
					pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
					// The same progress dialog setup is repeated for the handheld slot below.
					pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
					pDialog.setTitleText("图片上传中");
					pDialog.setCancelable(false);
					pDialog.show();
				} else {
					Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (file.exists()) {
					hanBitmap = FileUtils.revisionImageSize(file, 500);
					mHandheldImage.setImageBitmap(hanBitmap);
					handheldImageFile = file.toString();
					fileUploadManager.imageUpload(file, imageType);
					pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
					pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
					pDialog.setTitleText("图片上传中");
					pDialog.setCancelable(false);
					pDialog.show();
				} else {
					Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}


	@Override
	public void onEvent(final EventMessage event) {

		if (event instanceof ImageUploadEvent) {
			if (event.result.isSuccess()) {
				JSONObject resultObject = (JSONObject) event.result.getObject();
				String imageUrl = "";
				// This local imageType shadows the field. It is read from the upload result, so
				// the URL goes to the slot that was uploaded even if the user has tapped another
				// slot since.
				int imageType = 0;
				try {
					// If either get throws JSONException, the defaults stay in place, so an empty
					// URL is stored as the front image.
					imageUrl = (String) resultObject.get("imageUrl");
					imageType = (Integer) resultObject.get("imageType");
				} catch (JSONException e) {
				}
				switch (imageType) {
					case 0:
						infoCacheManager.setPositiveImageUrl(imageUrl);
						break;
					case 2:
						infoCacheManager.setHandheldImageUrl(imageUrl);
						break;
				}
				// The same dialog is reused and switched to the success type. setImageInfo runs
				// only when the user presses the confirm button, not when the upload finishes.
				pDialog.setTitleText("上传照片成功!").setConfirmText("关闭").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.hide();
						setImageInfo();
					}
				}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

			} else {
				// On failure the server's reason is shown and no cached URL is changed.
				pDialog.setTitleText("上传照片失败!").setContentText(event.result.getReason()).setConfirmText("关闭").changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		}

	}

	private void setImageInfo() {
		// Copies the two generic cache URLs into the document-specific fields. A picCode outside
		// these three values leaves the cache unchanged.
		if (picCode.equals("work")) {
			infoCacheManager.setWorkCardFrontImageUrl(infoCacheManager.getPositiveImageUrl());
			infoCacheManager.setWorkCardInhandImageUrl(infoCacheManager.getHandheldImageUrl());
		} else if (picCode.equals("creditCard")) {
			infoCacheManager.setCreditCardFrontImageUrl(infoCacheManager.getPositiveImageUrl());
			infoCacheManager.setCreditCardInhandImageUrl(infoCacheManager.getHandheldImageUrl());
		} else if (picCode.equals("HousingPropertyPic")) {
			infoCacheManager.setHousingPropertyPicImageUrl(infoCacheManager.getPositiveImageUrl());
			infoCacheManager.setReverseHousingPropertyPicImageUrl(infoCacheManager.getHandheldImageUrl());
		}
	}

	/**
	 * Reacts to the "action.ImageUpload" broadcast by copying the front-image URL into the field
	 * named by the broadcast's own picCode extra. That local picCode shadows the activity's field.
	 * Unknown codes are ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.ImageUpload")) {
				String picCode = intent.getStringExtra("picCode");
				switch (picCode) {
					case "BusinessLicense":
						infoCacheManager.setBusinessLicenseImageUrl(infoCacheManager.getPositiveImageUrl());
						break;
					case "RentContract":
						infoCacheManager.setRentContractImageUrl(infoCacheManager.getPositiveImageUrl());
						break;
					case "PaymentRecords":
						infoCacheManager.setPaymentRecordsImageUrl(infoCacheManager.getPositiveImageUrl());
						break;
					default:
						break;
				}
			}
		}
	};

}
