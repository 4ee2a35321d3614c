/*
 * Fetches the area tree from the server and stores it application-wide through
 * WWJApplication.setAreas. queryAreas returns at once. The AQuery callback later checks stateCode
 * and maps each element of the data array to an AppArea with Gson; otherwise it shows an error
 * Toast.
 */
package com.wellalia.wowojin.manager.impl;

import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.AreaManager;
import com.wellalia.wowojin.model.AppArea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaManagerImpl implements AreaManager {
	/**
	 * Built on the application context, which is also the context for the error Toasts.
	 */
	AQuery aq = new AQuery(WWJApplication.getContext());	
	
	@Override
	public void queryAreas() {
		
		aq.ajax("http://app.example:9090/wwk/area/tree", JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						// Only the string "0" counts as success. Any other code, a missing field
						// or a null json ends in the same Toast, and setAreas is not called.
						if ("0".equals(code)) { // success
							Gson gson = new GsonBuilder().create();
							JSONArray jsonArray = json.getJSONArray("data");
							List<AppArea> list = new ArrayList<AppArea>();
							int length = jsonArray.length();
							for (int i = 0; i < length; i++)
							{
								JSONObject jsonOb = (JSONObject)jsonArray.opt(i);
								// Each element is serialized back to a string for Gson to map. An
								// empty data array passes an empty list to setAreas.
								String str = jsonOb.toString();
								AppArea area = gson.fromJson(str, AppArea.class);
								list.add(area);
							}
							WWJApplication.setAreas(list);
						}
						else {
							Toast.makeText(aq.getContext(), "获取区域数据出错，请退出APP重试！", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {

						Toast.makeText(aq.getContext(), "获取区域数据出错，请退出APP重试！", Toast.LENGTH_LONG).show();
					}
				} else {

					Toast.makeText(aq.getContext(), "获取区域数据出错，请退出APP重试！", Toast.LENGTH_LONG).show();

				}
			} 
		});		
	}
	
}
