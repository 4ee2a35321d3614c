/*
 * Fetches the wallet balance and submits withdrawals for the signed-in user, with the user token
 * appended to each URL. Both calls return at once and report later by posting to the default
 * EventBus: GetWalletBalanceEvent with the CustomerWallet as payload, or WalletWithdrawEvent with
 * no payload. A non-zero stateCode gives a failure with the server's stateDesc. A missing reply or
 * a missing field gives a failure with a fixed connection message.
 */
package com.wellalia.wowojin.manager.impl;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.wellalia.wowojin.IConstant;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.WalletManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.event.GetWalletBalanceEvent;
import com.wellalia.wowojin.model.event.WalletWithdrawEvent;
import com.wellalia.wowojin.model.wallet.AppWithDrawRequest;
import com.wellalia.wowojin.model.wallet.CustomerWallet;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletManagerImpl implements WalletManager {
	AQuery aq = new AQuery(WWJApplication.getContext());

	@Override
	public void getBalance() {
		// The token is appended as it is, so WALLET_BABLANCE_URL must already end where the token
		// goes.
		String url = IConstant.LoanServer.WALLET_BABLANCE_URL + WWJApplication.getUserToken();
		// Without params aq.ajax issues a GET, and the callback gets json as null when the request
		// fails or the body is not JSON.
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						if ("0".equals(code)) {
							// data is read with getString and then parsed by Gson; a nested object
							// there comes back as its JSON text, so Gson still gets valid input.
							CustomerWallet wallet = new Gson().fromJson(json.getString("data"), CustomerWallet.class);
							EventBus.getDefault().post(new GetWalletBalanceEvent(
									new Result(Result.ReturnValue.SUCCESS, "", wallet)));
						} else {
							EventBus.getDefault().post(new GetWalletBalanceEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));
						}
					} catch (JSONException e) {
						EventBus.getDefault().post(new GetWalletBalanceEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(new GetWalletBalanceEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}

	@Override
	public void withdraw(AppWithDrawRequest appWithDrawRequest) {
		JSONObject input = new JSONObject();
		try {
			// The body is the Gson form of the caller's request; the token travels in the URL, not
			// in the body.
			input = new JSONObject(new Gson().toJson(appWithDrawRequest));
		} catch (JSONException e) {}

		String url = IConstant.LoanServer.WALLET_WITHDRAW_URL + WWJApplication.getUserToken();
		aq.post(url, input, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String code = json.getString("stateCode");
						// A successful withdrawal carries no new balance; the balance comes only
						// from getBalance.
						if ("0".equals(code)) {
							EventBus.getDefault().post(new WalletWithdrawEvent(
									new Result(Result.ReturnValue.SUCCESS, "")));
						} else {
							EventBus.getDefault().post(new WalletWithdrawEvent(
									new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));
						}
					} catch (JSONException e) {
						EventBus.getDefault().post(new WalletWithdrawEvent(
								new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(new WalletWithdrawEvent(
							new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}
}
