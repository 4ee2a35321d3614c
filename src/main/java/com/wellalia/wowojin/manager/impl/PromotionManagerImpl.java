/*
 * Drives the promoter features against a remote JSON service: fetching promoter and promotion
 * details, applying to become a promoter and requesting a withdrawal. Each method puts the current
 * user token in the URL path and sends the request through the shared AQuery instance. The
 * callback posts one event per branch on the default EventBus. Every callback has the same shape:
 * stateCode "0" is success, other codes report stateDesc as a failure, and a null response or
 * JSONException reports a fixed connection-error message. Callers get results only by subscribing
 * to the matching event types.
 */
package com.wellalia.wowojin.manager.impl;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.PromotionManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.account.Promoter;
import com.wellalia.wowojin.model.event.GetApplyPromotorInfoEvent;
import com.wellalia.wowojin.model.event.GetPromotionInfoEvent;
import com.wellalia.wowojin.model.event.GetPromotorInfoEvent;
import com.wellalia.wowojin.model.event.PromoterApplyInfoEvent;
import com.wellalia.wowojin.model.event.PromotionWithdrawDepositEvent;
import com.wellalia.wowojin.model.promotion.PromotionInfo;
import com.wellalia.wowojin.utils.UtilDateDeserializer;
import com.wellalia.wowojin.utils.UtilDateSerializer;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionManagerImpl implements PromotionManager {

	/**
	 * Created once in the constructor and shared by all requests of this instance.
	 */
	AQuery aq = null;
	
	public PromotionManagerImpl() {
		aq = new AQuery(WWJApplication.getContext());
	}
	
	@Override
	public void getPromoterInfo(final Class reciverActivity) {
		String token = WWJApplication.getUserToken();
		String url = "http://api.example:9090/wwk/promotion/promoterInfo/"+token;
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						if ("0".equals(code)) {
							Gson gson = null;
							// Dates in the Promoter payload go through the registered
							// UtilDateSerializer and UtilDateDeserializer; getApplyPromoterInfo
							// builds the same Gson setup.
							GsonBuilder gb = new GsonBuilder();
							gb.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
							gb.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
							gson = gb.create();
							Promoter promoter = gson.fromJson(json.getString("data"), Promoter.class);
							EventBus.getDefault().post(new GetPromotorInfoEvent(
									new Result(Result.ReturnValue.SUCCESS, "", promoter), reciverActivity));
						} else if ("1".equals(code)) {
							EventBus.getDefault().post(new GetPromotorInfoEvent(
									new Result(Result.ReturnValue.SUCCESS, "", null), reciverActivity));
						} else {
							EventBus.getDefault().post(new GetPromotorInfoEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc")), reciverActivity));
						}
					} catch (JSONException e) {
						EventBus.getDefault().post(new GetPromotorInfoEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！"), reciverActivity));
					}
				} else {
					EventBus.getDefault().post(new GetPromotorInfoEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！"), reciverActivity));
				}
			}
		});
	}

	@Override
	public void getPromotionInfo() {
		String token = WWJApplication.getUserToken();
		// The URL puts fixed wwj and android segments around the token; data is parsed with a
		// plain Gson, without the date adapters used for Promoter.
		String url = "http://api.example:9090/wwk/promotion/promotionInfo/wwj/"+token+"/android";
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						if("0".equals(code)){
							Gson gson= new Gson();
							PromotionInfo promotionInfo = gson.fromJson(json.getString("data"), PromotionInfo.class);
							EventBus.getDefault().post(new GetPromotionInfoEvent(
									new Result(Result.ReturnValue.SUCCESS, "", promotionInfo)));
						} else {
							EventBus.getDefault().post(new GetPromotionInfoEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));
						}
					} catch (JSONException e) {
						EventBus.getDefault().post(new GetPromotionInfoEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(new GetPromotionInfoEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}

	@Override
	public void getApplyPromoterInfo() {
		// Same flow as getPromoterInfo but at a different endpoint, posting
		// GetApplyPromotorInfoEvent. Here every code other than "0" is a failure, with no special
		// case for "1" and no receiver class.
		String token = WWJApplication.getUserToken();
		String url = "http://api.example:9090/wwk/promotion/applyPromoterInfo/"+token;
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						if ("0".equals(code)) {
							Gson gson = null;
							GsonBuilder gb = new GsonBuilder();
							gb.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
							gb.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
							gson = gb.create();
							Promoter promoter = gson.fromJson(json.getString("data"), Promoter.class);
							EventBus.getDefault().post(new GetApplyPromotorInfoEvent(
									new Result(Result.ReturnValue.SUCCESS, "", promoter)));
						} else {
							EventBus.getDefault().post(new GetApplyPromotorInfoEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));
						}
					} catch (JSONException e) {
						EventBus.getDefault().post(new GetApplyPromotorInfoEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(new GetApplyPromotorInfoEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}

	@Override
	public void promoterApply(Promoter promoter) {
		String token = WWJApplication.getUserToken();
		// Starts as an empty object, so if converting the Promoter throws, the request is still
		// made and the server receives {} instead of the promoter's fields.
		JSONObject input = new JSONObject();
		Gson gson = new Gson();
		try {
			// Gson writes the Promoter to a JSON string, which is parsed again into the JSONObject
			// that AQuery posts as the body; the token goes in the URL, not in the body.
			input = new JSONObject(gson.toJson(promoter));
		}catch (Exception e){}
		
		String url = "http://api.example:9090/wwk/promotion/apply/"+token;
		aq.post(url, input, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						// Success carries no payload; only the ReturnValue tells subscribers that
						// the apply request succeeded.
						if ("0".equals(code)) {
							EventBus.getDefault().post(new PromoterApplyInfoEvent(
									new Result(Result.ReturnValue.SUCCESS, "")));
						} else {
							EventBus.getDefault().post(new PromoterApplyInfoEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));
						}
					} catch (JSONException e) {
						EventBus.getDefault().post(new PromoterApplyInfoEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(new PromoterApplyInfoEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}

	@Override
	public void withdrawDeposit(String withdrawType, Double withdrawMoney) {
		String token = WWJApplication.getUserToken();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// Both fields are sent as a UTF-8 form-encoded body. withdrawMoney uses Double's
			// string form, so 12.5 becomes "12.5", 100 becomes "100.0", 10000000 becomes "1.0E7"
			// and null becomes "null".
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("withdrawType", withdrawType));
			pairs.add(new BasicNameValuePair("withdrawMoney", withdrawMoney+""));
			HttpEntity entity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
			// AQuery takes the entity stored under the %entity key as the request body; if
			// building it throws, the map stays empty and the request is still sent without these
			// fields.
			params.put("%entity", entity);
		}catch (Exception e){}
		
		String url = "http://api.example:9090/wwk/promotion/withdrawDeposit/"+token;
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						if ("0".equals(code)) {
							EventBus.getDefault().post(new PromotionWithdrawDepositEvent(
									new Result(Result.ReturnValue.SUCCESS, "")));
						} else {
							EventBus.getDefault().post(new PromotionWithdrawDepositEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));
						}
					} catch (JSONException e) {
						EventBus.getDefault().post(new PromotionWithdrawDepositEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(new PromotionWithdrawDepositEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}

}
