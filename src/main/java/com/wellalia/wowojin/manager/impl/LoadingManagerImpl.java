/*
 * Handles startup images and the home-page ad list. Two values live in the private "user"
 * SharedPreferences file: whether the welcome pages were shown, and the local path of the saved
 * loading image. getWelcomeImages and getLoadingImage fetch JSON from the server and report
 * through GetWelcomeImagesEvent and GetLoadingImageEvent on the default EventBus. getLoadingImage
 * also saves a resized copy of the image and records its path. getHomePageADs posts no event and
 * stores the parsed ads in the InfoCacheManager singleton instead.
 */
package com.wellalia.wowojin.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.wellalia.wowojin.IConstant;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.LoadingManager;
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.ad.PrefectureInfo;
import com.wellalia.wowojin.model.event.GetLoadingImageEvent;
import com.wellalia.wowojin.model.event.GetWelcomeImagesEvent;
import com.wellalia.wowojin.utils.FileUtils;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingManagerImpl implements LoadingManager {
	AQuery aq = new AQuery(WWJApplication.getContext());	

	@Override
	public boolean isWelcomePageLoad() {
		SharedPreferences sp = WWJApplication.getContext()
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Defaults to false, so until setWelcomePageLoaded runs the welcome pages count as not yet
		// shown.
		return sp.getBoolean("welcomePageLoad", false);
	}

	@Override
	public void setWelcomePageLoaded() {
		SharedPreferences sharedPreferences = WWJApplication.getContext()
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putBoolean("welcomePageLoad", true);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();// 提交修改
	}

	@Override
	public String getLoadingImageFile() {
		SharedPreferences sp = WWJApplication.getContext().getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		// Until setLoadingImageFile has run, the default given here is returned.
		return sp.getString("LoadingImageFile", "");
	}

	@Override
	public void setLoadingImageFile(String filePath) {
		SharedPreferences sharedPreferences = WWJApplication.getContext()
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString("LoadingImageFile", filePath);
		editor.commit();// 提交修改
	}

	@Override
	public void getWelcomeImages() {
		
		String url = "http://app.example:9090/appImages/welcomeImages.json";
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {

						// getJSONArray throws when imageUrls is absent or not an array, which
						// posts the connection message. An empty array posts the plain failure
						// message instead.
						JSONArray array = json.getJSONArray("imageUrls");
						if (array != null && array.length() > 0) {
							// URLs keep server order; ["a","b"] gives images[0]="a" and
							// images[1]="b".
							String[] images = new String[array.length()];
							for (int i = 0; i < array.length(); i++) {
								images[i] = array.getString(i);
							}
							
							// 然后发送事件
							EventBus.getDefault().post(new GetWelcomeImagesEvent(new Result(Result.ReturnValue.SUCCESS, "", images)));
						} else {
							EventBus.getDefault().post(new GetWelcomeImagesEvent(new Result(Result.ReturnValue.FAILURE, "获取图片失败")));
						}


					} catch (JSONException e) {
						EventBus.getDefault().post(new GetWelcomeImagesEvent(new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}

				} else {
					EventBus.getDefault().post(new GetWelcomeImagesEvent(new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
		
	}
	
	@Override
	public void getLoadingImage() {
		
		String url = "http://app.example:9090/appImages/loadingImage.json";
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {

						String image = json.getString("imageUrl");
						if (StringUtils.isNotBlank(image)) {
							// The bitmap comes from AQuery's file cache for this URL, which may
							// hold nothing if the URL was never fetched through AQuery. It passes
							// through revisionImageSize with 2000 before being saved under
							// LOADING_IMAGE_PATH.
							Bitmap posBitmap = FileUtils.revisionImageSize(aq.getCachedFile(image), 2000);
							File posFile = FileUtils.saveSDBitmapFile(IConstant.LoanServer.LOADING_IMAGE_PATH, posBitmap);
							// The stored path changes only when saving produced a file. The
							// success event is posted either way and carries the remote URL, not
							// the local path.
							if (posFile != null) {
								setLoadingImageFile(posFile.toString());
							}
							// 然后发送事件
							EventBus.getDefault().post(new GetLoadingImageEvent(new Result(Result.ReturnValue.SUCCESS, "", image)));
						} else {
							EventBus.getDefault().post(new GetLoadingImageEvent(new Result(Result.ReturnValue.FAILURE, "获取图片失败")));
						}


					} catch (JSONException e) {
						EventBus.getDefault().post(new GetLoadingImageEvent(new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}

				} else {
					EventBus.getDefault().post(new GetLoadingImageEvent(new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
		
	}
	
	//获取首页广告位
	@Override
	public void getHomePageADs(){
		// stateCode is not consulted here; only the data array is read.
		aq.ajax("http://app.example:9090/wwk/prefecture?code=WWJ_AD_BAR", JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								List<PrefectureInfo> ads = new ArrayList<PrefectureInfo>();
								Gson gson = new Gson();	
								JSONArray array = json.getJSONArray("data");
								for(int i=0;i<array.length();i++) {
									// Each element is taken as a string and mapped by Gson, so an
									// object element is parsed from its JSON text.
									String jsonString = array.getString(i);
									ads.add(gson.fromJson(jsonString, PrefectureInfo.class));
								}
								// Reached only after every element parses, so an exception
								// anywhere leaves the cached ad list as it was.
								InfoCacheManager.getInstance().setAdList(ads);

							} catch (Exception e) {
							}
						} else {
							Log.e("error", "error");
						}
					}
		});
		
	}

}
