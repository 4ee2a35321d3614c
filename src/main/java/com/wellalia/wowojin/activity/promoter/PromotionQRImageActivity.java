/*
 * Shows a QR code built from a promotion URL passed in the Intent and lets the user save it to the
 * device gallery. doOnCreate looks up views and wires the header, then createImage reads the
 * "promotionURL" extra into promotionUrl and renders a 300 by 300 QR bitmap into the image view.
 * The header's right text builds the bitmap again from that same field and hands it to
 * saveImageToGallery. That method writes a JPEG file, inserts it into MediaStore and broadcasts a
 * media scan.
 */
package com.wellalia.wowojin.activity.promoter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.ClipImageView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.QRUtil;
import com.galdador.foundation.apache.lang.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 推广二维码界面
 */
public class PromotionQRImageActivity extends BaseActivity {
	private ClipImageView imageView;
	private ClipImageView imageView2;
	private String promotionUrl;
	private String promotionIOSUrl;
	private String promotionAndroidUrl;
	private String title = "推广二维码";
	private AQuery aq;
	protected HeaderViewDate headerViewDate;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.promotion_image_activity); // 加载布局
		this.context = this;
		aq = new AQuery(this);
		initView(); // 初始化控件
		setupHeaderViewDate();
		createImage();
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		imageView = (ClipImageView) findViewById(R.id.check_image);
	}

	private void setupHeaderViewDate() {
		// createImage runs after this and sets the header text to the title field, so this text is
		// replaced.
		headerViewDate.getHeaderMiddleText().setText("协议书");
		headerViewDate.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromotionQRImageActivity.this.finish();
			}
		});

		headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		headerViewDate.getHeaderRightText().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank or missing URL makes the tap do nothing. The bitmap is generated
						// again here rather than read back from the image view.
						if (StringUtils.isNotBlank(promotionUrl)) {
							Bitmap bit = QRUtil.createQRImage(promotionUrl,
									300, 300);
							if (bit != null) {
								saveImageToGallery(aq.getContext(), bit);
								Toast.makeText(aq.getContext(), "保存图片成功",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	/**
	 * 生成推广二维码并显示
	 */

	private void createImage() {
		Intent intent = this.getIntent();
		// If the extra is absent, promotionUrl stays null, the image view keeps its layout
		// content, and saving does nothing.
		if (intent != null) {
			promotionUrl = intent.getStringExtra("promotionURL");
			if (StringUtils.isNotBlank(promotionUrl)) {
				Bitmap bit = QRUtil.createQRImage(promotionUrl, 300, 300);
				if (bit != null) {
					imageView.setImageBitmap(bit);
				}
			}
		}
		 
		headerViewDate.getHeaderMiddleText().setText(title);
	}

	/**
	 * 保存图片到图库
	 * 
	 * @param context
	 * @param bmp
	 */

	private void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"xueshengdai");
		// mkdir creates only the last folder level, which is enough here because the parent is the
		// external storage root.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// A millisecond timestamp gives each save its own name, so repeated saves do not overwrite
		// earlier images.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting, and the bitmap is encoded straight into the
			// file stream.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 其次把文件插入到系统图库
		try {
			// insertImage reads the file written above and adds a copy to MediaStore, titled with
			// fileName. If that file cannot be found, the exception is logged and the scan
			// broadcast below still runs.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + file.getPath())));
	}
}
