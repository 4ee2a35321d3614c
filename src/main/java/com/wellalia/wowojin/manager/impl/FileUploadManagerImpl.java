/*
 * Uploads images to the server and reports each outcome asynchronously as an ImageUploadEvent on
 * the default EventBus. On stateCode "0" the event carries a JSONObject with the returned data as
 * imageUrl plus an imageType tag; otherwise it carries a failure message. idCardFileUpload starts
 * three independent uploads, so subscribers get three events in no fixed order and must tell them
 * apart by imageType.
 */
package com.wellalia.wowojin.manager.impl;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.FileUploadManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.event.ImageUploadEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadManagerImpl implements FileUploadManager {
	AQuery aq = new AQuery(WWJApplication.getContext());

	/**
	 * Tags the front image 0, the back 1 and the in-hand image 2. The front upload is written
	 * inline with the same handling imageUpload applies, so it behaves as imageUpload(cardFront,
	 * 0).
	 */
	@Override
	public void idCardFileUpload(File cardFront, File cardBack,
			File cardInhand) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("file", cardFront);

		// Passing a params map makes AQuery send a POST, with the File sent under the form field
		// "file".
		aq.ajax("http://app.example:9090/imageUpload", params, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String code = json.getString("stateCode");
								if ("0".equals(code)) { // success

									JSONObject jsonObject = new JSONObject();
									jsonObject.put("imageUrl", json.getString("data"));
									jsonObject.put("imageType", 0);

									// 然后发送事件
									EventBus.getDefault().post(
											new ImageUploadEvent(new Result(
													Result.ReturnValue.SUCCESS, "", jsonObject)));

								} else { // failure
									// If stateDesc is missing, getString throws, and the catch
									// below posts the fixed connection message instead.
									EventBus.getDefault().post(
											new ImageUploadEvent(new Result(Result.ReturnValue.FAILURE, 
													json.getString("stateDesc"))));
								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new ImageUploadEvent(new Result(Result.ReturnValue.FAILURE, 
												"出现异常，无法连接到服务器！")));
							}

						} else {
							EventBus.getDefault().post(
									new ImageUploadEvent(new Result(Result.ReturnValue.FAILURE, 
											"出现异常，无法连接到服务器！")));
						}
					}
				});
		// These start without waiting for the front upload's reply, so all three requests can be
		// in flight at once.
		imageUpload(cardBack, 1);
		imageUpload(cardInhand, 2);
	}

	/**
	 * imageType is only echoed back in the success payload so a subscriber can match the reply to
	 * its image. It is not sent to the server.
	 */
	@Override
	public void imageUpload(File imageFile, final int imageType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("file", imageFile);

		aq.ajax("http://app.example:9090/imageUpload", params, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String code = json.getString("stateCode");
								if ("0".equals(code)) { // success
									
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("imageUrl", json.getString("data"));
									jsonObject.put("imageType", imageType);

									// 然后发送事件, 图片上传成功
									EventBus.getDefault().post(
											new ImageUploadEvent(new Result(
													Result.ReturnValue.SUCCESS, "", jsonObject)));

								} else { // failure
									// A missing stateDesc throws here and ends in the catch's
									// fixed message.
									EventBus.getDefault().post(
											new ImageUploadEvent(new Result(Result.ReturnValue.FAILURE, 
													json.getString("stateDesc"))));
								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new ImageUploadEvent(new Result(Result.ReturnValue.FAILURE, 
												"出现异常，无法连接到服务器！")));
							}

						} else {
							EventBus.getDefault().post(
									new ImageUploadEvent(new Result(Result.ReturnValue.FAILURE, 
											"出现异常，无法连接到服务器！")));
						}
						
					}
				});
		
	}



}
