/*
 * getPrePayId sets the user token on the caller's request object, sends it as JSON through AQuery
 * and returns at once. It reports later by posting a WXPrePayEvent to the default EventBus, whose
 * Result is either a success carrying the AppWeiXinResponse or a failure with a reason. genPayReq
 * turns that response into a PayReq.
 */
package com.wellalia.wowojin.manager.impl;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.wellalia.wowojin.IConstant;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.WXPayManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.event.WXPrePayEvent;
import com.wellalia.wowojin.model.wallet.AppWeiXinRequest;
import com.wellalia.wowojin.model.wallet.AppWeiXinResponse;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayManagerImpl implements WXPayManager {
	AQuery aq = new AQuery(WWJApplication.getContext());

	@Override
	public void getPrePayId(AppWeiXinRequest weiXinRequest) {
		weiXinRequest.setToken(WWJApplication.getUserToken());
		JSONObject input = new JSONObject();
		try {
			// Gson serializes the request, and the resulting string is parsed again into a
			// JSONObject so that AQuery can post it as a JSON body.
			input = new JSONObject(new Gson().toJson(weiXinRequest));
		} catch (JSONException e) {}

		aq.post(IConstant.LoanServer.WXPay_PrePayId_URL, input, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						// Only stateCode "0" counts as success; any other code fails with the
						// server's stateDesc as the reason.
						if ("0".equals(code)) {
							AppWeiXinResponse response = new Gson().fromJson(json.getString("data"), AppWeiXinResponse.class);
							EventBus.getDefault().post(new WXPrePayEvent(
									new Result(Result.ReturnValue.SUCCESS, "", response)));
						} else {
							EventBus.getDefault().post(new WXPrePayEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));
						}
					} catch (JSONException e) {
						// A reply that lacks stateCode, data or stateDesc ends here, with the same
						// connection message as no reply at all.
						EventBus.getDefault().post(new WXPrePayEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(new WXPrePayEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}

	@Override
	public PayReq genPayReq(AppWeiXinResponse response) {
		// The seven fields are copied one to one from the response; nothing is computed or checked
		// here.
		PayReq req = new PayReq();
		req.appId = response.getAppId();
		req.partnerId = response.getPartnerId();
		req.prepayId = response.getPrepayId();
		req.packageValue = response.getPackageValue();
		req.nonceStr = response.getNonceStr();
		req.timeStamp = response.getTimeStamp();
		req.sign = response.getSign();
		return req;
	}
}
