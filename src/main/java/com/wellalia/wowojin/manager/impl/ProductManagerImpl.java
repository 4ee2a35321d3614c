/*
 * Sends product list queries and product orders to a remote JSON service through one AQuery
 * instance. Neither method returns a result; each outcome is posted as an event on the default
 * EventBus. Both callbacks read a top-level stateCode: "0" means success and carries data, and any
 * other code turns stateDesc into a failure message. A null response or a JSONException gives a
 * fixed connection-error message.
 */
package com.wellalia.wowojin.manager.impl;

import android.net.Uri;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.ProductManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.event.ProductListReponseEvent;
import com.wellalia.wowojin.model.event.ProductOrderEvent;
import com.wellalia.wowojin.model.product.AppMiniProduct;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductManagerImpl implements ProductManager {
	
	/**
	 * Created once in the constructor from the application context and reused for every request
	 * this instance sends.
	 */
	AQuery aq = null;
	
	public ProductManagerImpl() {
		aq = new AQuery(WWJApplication.getContext());
	}

	@Override
	public void queryProductList(Map<String, Object> params) {
		StringBuffer sb = new StringBuffer("http://api.example:9090/");
		sb.append("wwk/product/list?");
		// Each pair is appended as key=value& with only the value URI-encoded; a null value
		// becomes the text "null" through String.valueOf.
		for (String key : params.keySet()) {
			sb.append(key + "=" + Uri.encode(String.valueOf(params.get(key))));
			sb.append("&");
		}
		String url = sb.toString();
		// Drops the last character: with {page=1} the URL ends in "list?page=1&" and becomes
		// "list?page=1"; with an empty map it ends in "list?" and the question mark is removed
		// instead.
		url = StringUtils.substring(url, 0, url.length() - 1);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						if ("0".equals(code)) {
							Gson gson = new Gson();
							List<AppMiniProduct> list = new ArrayList<AppMiniProduct>();
							// Each element of data is turned back into text and parsed by Gson
							// into one AppMiniProduct, in the server's order.
							JSONArray pArray = json.getJSONArray("data");
							int length = pArray.length();
							for (int i = 0; i < length; i++) {
								JSONObject jsonOb = (JSONObject)pArray.opt(i);
								String str = jsonOb.toString();
								AppMiniProduct product = gson.fromJson(str, AppMiniProduct.class);
								list.add(product);
							}
							EventBus.getDefault().post(new ProductListReponseEvent(
									new Result(Result.ReturnValue.SUCCESS, "", list)));
						} else {
							EventBus.getDefault().post(new ProductListReponseEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));
						}
					} catch (JSONException e) {
						EventBus.getDefault().post(new ProductListReponseEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(new ProductListReponseEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}

	@Override
	public void orderProduct(String json) {
		JSONObject input = null;
		try {
			input = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A string that is not valid JSON leaves input null, so a parameter-error failure is
		// posted and no request is sent.
		if (input == null) {
			EventBus.getDefault().post(new ProductOrderEvent(
					new Result(Result.ReturnValue.FAILURE, "参数错误，请重试")));
		} else {
			try {
				// Adds the current user token to the request body; if this put throws, the error
				// is only printed and the order is still sent.
				input.put("token", WWJApplication.getUserToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = "http://api.example:9090/wwk/product/order/v2";
			aq.post(url, input, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					if (json != null) {
						try {
							String code = json.getString("stateCode");
							if ("0".equals(code)) {
								JSONObject jsonObject = json.getJSONObject("data");
								// The success payload maps orderSource, read from the data object,
								// and accountStateCode, read from the top level of the response.
								Map<String, String> params = new HashMap<String, String>();
								params.put("orderSource", jsonObject.getString("orderSource"));
								params.put("accountStateCode", json.getString("accountStateCode"));
								EventBus.getDefault().post(new ProductOrderEvent(
										new Result(Result.ReturnValue.SUCCESS, json.getString("stateDesc"), params)));
							} else {
								// The failure payload always holds the raw stateCode as
								// resultCode; only for code "3" is data read as a string and added
								// as orderSource.
								Map<String, String> result = new HashMap<String, String>();
								result.put("resultCode", code);
								if (code.equals("3")) {
									result.put("orderSource", json.getString("data"));
								}
								EventBus.getDefault().post(new ProductOrderEvent(
										new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"), result)));
							}
						} catch (JSONException e) {
							EventBus.getDefault().post(new ProductOrderEvent(
									new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					} else {
						EventBus.getDefault().post(new ProductOrderEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				}
			});
		}
	}

}
