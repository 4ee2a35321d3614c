/*
 * Fetches loan configuration and submits loan requests. Results are reported asynchronously as
 * GetLoanConfigEvent and LoanDebitEvent on the default EventBus. Both callbacks treat stateCode
 * "0" as success and turn a null response or a JSONException into a fixed connection-error
 * message. loanDebit needs the user token from WWJApplication and fails at once, without a
 * request, when none is set.
 */
package com.wellalia.wowojin.manager.impl;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.LoanManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.event.GetLoanConfigEvent;
import com.wellalia.wowojin.model.event.LoanDebitEvent;
import com.wellalia.wowojin.model.loan.LoanConfigMax;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanManagerImpl implements LoanManager {
	AQuery aq = new AQuery(WWJApplication.getContext());

	@Override
	public void getLoanConfig(String accountType) {

		// accountType is appended as the last path segment exactly as given, without URL encoding.
		aq.ajax("http://app.example:9090/wwk/loan/loanconfig/" + accountType, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {

						if (json != null) { 
							try {
								String code = json.getString("stateCode");
								
								if ("0".equals(code)) {
									Gson gson = new Gson();
									LoanConfigMax loanConfig = null;
									// Any failure here, including a missing data field, falls back
									// to an empty LoanConfigMax so that success is still posted. A
									// data value of JSON null reads as the string "null", which
									// Gson maps to a null config.
									try{
									loanConfig = gson.fromJson(json.getString("data"), LoanConfigMax.class);
									} catch (Exception e) {
										loanConfig = new LoanConfigMax();
									}
									EventBus.getDefault().post(
											new GetLoanConfigEvent(new Result(
													Result.ReturnValue.SUCCESS, "",
													loanConfig)));
								} else { // 失败
									EventBus.getDefault().post(
											new GetLoanConfigEvent(new Result(
													Result.ReturnValue.FAILURE,
													json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetLoanConfigEvent(new Result(
												Result.ReturnValue.FAILURE,
												"出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetLoanConfigEvent(new Result(
											Result.ReturnValue.FAILURE,
											"出现异常，无法连接到服务器！")));

						}
					}
				});
	}

	/**
	 * Only a null token blocks the request; any other value, including an empty one, is sent.
	 */
	@Override
	public void loanDebit(int money, int period, final String accountType) {
		
		String token = WWJApplication.getUserToken();
		if (token == null) {
			EventBus.getDefault().post(new LoanDebitEvent(new Result(Result.ReturnValue.FAILURE, "请先登录")));
			return;
		}
		JSONObject input = new JSONObject();

		try {
			input.put("token", token);
			input.put("money", money);
			input.put("period", period);
			input.put("type", accountType);
		} catch (JSONException e) {
			
		}

		// Posting a JSONObject makes AQuery send it as the request body, with token, money, period
		// and type as its fields.
		aq.post("http://app.example:9090/wwk/loan/debit/v2", input, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						
						if (json != null) {
							try {
								String code = json.getString("stateCode");
								// On success the event carries stateDesc as its message and no
								// payload.
								if ("0".equals(code)) { // success
									
									// 然后发送事件
									EventBus.getDefault().post(
										new LoanDebitEvent(new Result(Result.ReturnValue.SUCCESS, json.getString("stateDesc"))));
								
								} else { // failure

									// The failure payload always holds stateCode, and for code "3"
									// it also holds accountType read from data. For example,
									// stateCode "3" with data "B" yields {stateCode=3,
									// accountType=B}.
									Map<String,String> result = new HashMap<String,String>();
									result.put("stateCode", code);
									
									if (code.equals("3")) {
										// This local shadows the accountType parameter, so the map
										// gets the server's value, not the requested one.
										String accountType = json.getString("data");
										result.put("accountType", accountType);
									}
									
									EventBus.getDefault().post(
											new LoanDebitEvent(new Result(Result.ReturnValue.FAILURE, 
													json.getString("stateDesc"), 
													result)));									
								}
								
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new LoanDebitEvent(new Result(Result.ReturnValue.FAILURE, 
												"出现异常，无法连接到服务器！")));
							}

						} else {
							EventBus.getDefault().post(
									new LoanDebitEvent(new Result(Result.ReturnValue.FAILURE, 
											"出现异常，无法连接到服务器！")));
						}

					}
				});
	}

}
