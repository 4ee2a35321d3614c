/*
 * Implements UserManager as a client for a remote user-account service. Each method builds a
 * request, sends it asynchronously through the shared AQuery instance, and reports the outcome
 * only by posting a Result wrapped in a method-specific event on the default EventBus, never
 * through a return value. Session state lives in WWJApplication: login and register clear and then
 * set the user token and Account, and most other calls read that token into a 'token' body field
 * or append it to the request path. Responses count as success when 'stateCode' is "0"; otherwise
 * 'stateDesc' becomes the failure message, and a null response or a JSONException gives a fixed
 * connection-error message. Because events are posted rather than returned, callers must register
 * for the matching event before calling, and token-based calls need login or register to have
 * succeeded first.
 */
package com.wellalia.wowojin.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.AppDataDictType;
import com.wellalia.wowojin.model.AppUser;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.account.Account;
import com.wellalia.wowojin.model.account.AccountFillingState;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.account.AssetInfo;
import com.wellalia.wowojin.model.account.BankCard;
import com.wellalia.wowojin.model.account.BusinessInformation;
import com.wellalia.wowojin.model.account.ChildInfo;
import com.wellalia.wowojin.model.account.EmergencyContact;
import com.wellalia.wowojin.model.account.SpouseInfo;
import com.wellalia.wowojin.model.account.StaffInfo;
import com.wellalia.wowojin.model.account.StudentInfo;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.event.AuthCommitEvent;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.GetAccountFillingStateEvent;
import com.wellalia.wowojin.model.event.GetBankInfoEvent;
import com.wellalia.wowojin.model.event.GetBankNameEvent;
import com.wellalia.wowojin.model.event.GetBaseInfoEvent;
import com.wellalia.wowojin.model.event.GetBusinessInfoEvent;
import com.wellalia.wowojin.model.event.GetChildrenInfoEvent;
import com.wellalia.wowojin.model.event.GetContactInfoEvent;
import com.wellalia.wowojin.model.event.GetDataDictEvent;
import com.wellalia.wowojin.model.event.GetHouseInfoEvent;
import com.wellalia.wowojin.model.event.GetLoadingImageEvent;
import com.wellalia.wowojin.model.event.GetSpouseInfoEvent;
import com.wellalia.wowojin.model.event.GetStaffInfoEvent;
import com.wellalia.wowojin.model.event.GetStudentInfoEvent;
import com.wellalia.wowojin.model.event.GetSupplementEvent;
import com.wellalia.wowojin.model.event.LoginEvent;
import com.wellalia.wowojin.model.event.RegisterEvent;
import com.wellalia.wowojin.model.result.AgreementLookResult;
import com.wellalia.wowojin.utils.Des3;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagerImpl implements UserManager {
	/**
	 * Single AQuery built from the application context when this manager is constructed. Every
	 * request in the class goes through it, and the result events are produced only inside its
	 * callbacks.
	 */
	AQuery aq = new AQuery(WWJApplication.getContext());
	
	/**
	 * Logs in with the given credentials, sending the password through Des3.encode. On success the
	 * token, Account, area and chosen city are stored in WWJApplication and the credentials are
	 * remembered in the 'user' preferences. Each path through the callback posts one LoginEvent
	 * carrying SUCCESS or FAILURE.
	 */
	@Override
	public void login(final String username, final String password) {
		// Clears any previous token first, so from this call until a successful response no token
		// is held, and a failed login leaves the session empty rather than on the old account.
		WWJApplication.setUserToken(null);
		
		JSONObject jo = new JSONObject();
		// Any exception while building the body, including one from Des3.encode, is swallowed
		// here, and the request is still sent with whatever fields were put before it.
		try {
			jo.put("username", username);
			jo.put("password", Des3.encode(password));
		} catch (Exception e) {
		}
		
		aq.post("http://server.example:9090/wwk/user/login", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// AQuery passes a null json when the request fails or the response cannot
						// be read as a JSONObject; that case falls through to the connection-error
						// event in the final else.
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								// Only the exact string "0" counts as success; any other code, for
								// example "1", takes the branch that forwards the server's
								// stateDesc as the failure message.
								if ("0".equals(stateCode)) {
									JSONObject data =  json.getJSONObject("data");
									// getString throws JSONException if 'token', or 'areaname'
									// below, is absent. That jumps to the catch before
									// setUserToken runs, so such a response leaves the token
									// cleared and posts the connection-error failure.
									String token = data.getString("token");
									Gson gson = new Gson();
									// Gson maps the whole data object onto Account; the area is
									// then set explicitly from the 'areaname' key.
									Account account = gson.fromJson(data.toString(), Account.class);
									account.setArea(data.getString("areaname"));
									WWJApplication.setUserToken(token);
									WWJApplication.setAccount(account);
									// The account's area also becomes the chosen city, so each
									// successful login resets an earlier city choice to the
									// account's own area.
									WWJApplication.setChooseCity(account.getArea());
									// The success event is posted before the credentials are
									// written to the preferences below.
									EventBus.getDefault().post(
											new LoginEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
									// Remembers the username, the Des3.encode form of the password
									// and promoterAccount in the private 'user' preferences file;
									// commit writes them synchronously before the callback
									// returns.
									SharedPreferences sp = WWJApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
									Editor editor = sp.edit();
									editor.putString("username", username);
									try {
										editor.putString("password", Des3.encode(password));
									} catch (Exception e) {}
									editor.putLong("promoterAccount", account.getPromoterAccount());
									editor.commit();
								} else {
									// A rejection from the server passes its stateDesc through
									// unchanged as the Result message.
									EventBus.getDefault().post(
											new LoginEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								// This catch also covers a response without 'stateCode' or, on the
								// rejection path, without 'stateDesc', so a malformed reply is
								// reported with the same connection-error text as a network
								// failure.
								EventBus.getDefault().post(
										new LoginEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new LoginEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});

	}
	
	/**
	 * Registers a new user from an AppUser serialized with Gson. On success it stores the returned
	 * token and Account as login does, but sets neither area nor chosen city and saves no
	 * promoterAccount. Results arrive as RegisterEvent.
	 */
	@Override
	public void register(final AppUser appUser) {
		WWJApplication.setUserToken(null);
		
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			// jo stays null if the Gson output cannot be parsed back into a JSONObject; the post
			// below is still made.
			jo = new JSONObject(gson.toJson(appUser));
		} catch (Exception e) {
		}
		
		aq.post("http://server.example:9090/wwk/user/register", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									JSONObject data =  json.getJSONObject("data");
									// A missing 'token' throws here and goes to the
									// connection-error branch, leaving the token cleared by the
									// setUserToken(null) at the start of the method.
									String token = data.getString("token");
									Gson gson = new Gson();
									Account account = gson.fromJson(data.toString(), Account.class);
									
									WWJApplication.setUserToken(token);
									WWJApplication.setAccount(account);
									
									EventBus.getDefault().post(
											new RegisterEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
									
									SharedPreferences sp = WWJApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
									Editor editor = sp.edit();
									// The username and password saved here come from the AppUser
									// argument as given, not from the Account returned by the
									// server, and the password is stored without passing through
									// Des3.encode.
									editor.putString("username", appUser.getUsername());
									try {
										editor.putString("password", appUser.getPassword());
									} catch (Exception e) {}
									editor.commit();
								} else {
									EventBus.getDefault().post(
											new RegisterEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new RegisterEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new RegisterEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Resets the password with a verification code; it needs no session and changes none. Outcomes
	 * are posted as RegisterEvent, so a subscriber to that type receives registration and password
	 * results alike and cannot tell them apart by event type.
	 */
	@Override
	public void forgetPwd(String username, String password, String code) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("username", username);
			jo.put("password", Des3.encode(password));
			jo.put("code", code);
		} catch (Exception e) {}
		
		// The body carries the username, the Des3.encode form of the new password and the code; an
		// exception while building it is swallowed and the partial body is still sent.
		aq.post("http://server.example:9090/wwk/user/password/resetwithcode", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								// Success changes no stored state: the token and Account in
								// WWJApplication stay as they were.
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new RegisterEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new RegisterEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new RegisterEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new RegisterEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Changes the password of the logged-in account. It needs both a non-blank token and a stored
	 * Account; if either is missing, a RegisterEvent failure is posted at once and no request is
	 * made.
	 */
	@Override
	public void updatePwd(final String oldPassword, final String newPassword) {
		String token = WWJApplication.getUserToken();
		final Account account = WWJApplication.getAccount();
		if(StringUtils.isBlank(token) || account == null) {
			EventBus.getDefault().post(
					new RegisterEvent(new Result(
							Result.ReturnValue.FAILURE, "请先登录")));
			return;
		}
		
		JSONObject jo = new JSONObject();
		try {
			// The username comes from the stored Account, not from the caller, so the request
			// always targets the account of the current session.
			jo.put("username", account.getUsername());
			jo.put("newPassword", Des3.encode(newPassword));
			jo.put("oldPassword", Des3.encode(oldPassword));
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/password/update", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									try {
										// On success the cached Account gets the Des3.encode form
										// of the new password, the same form login sends, and is
										// stored back in WWJApplication. If encode throws, the old
										// value is kept but SUCCESS is still posted.
										account.setPassword(Des3.encode(newPassword));
									} catch (Exception e1) {}
									WWJApplication.setAccount(account);
									EventBus.getDefault().post(
											new RegisterEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new RegisterEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new RegisterEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new RegisterEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Submits the identity form. It first checks for a non-blank token and, when there is none,
	 * posts an AuthEvent failure without sending any request; the other save methods make no such
	 * check.
	 */
	@Override
	public void saveBaseInfo(AccountInfo basicInfo) {
		String token = WWJApplication.getUserToken();
		if(StringUtils.isBlank(token)) {
			EventBus.getDefault().post(
					new AuthEvent(new Result(
							Result.ReturnValue.FAILURE, "请先登录")));
			return;
		}
		
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(basicInfo));
		} catch (Exception e) {}
		
		// The token travels in the URL path; the body carries only the serialized AccountInfo.
		aq.post("http://server.example:9090/wwk/user/auth/identity/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Fetches per-label progress and builds a map from each label to a UserInfoState holding
	 * commit state, reason and four fill flags. The map is posted as the
	 * GetAccountFillingStateEvent payload.
	 */
	@Override
	public void getAccountFillingState() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			// There is no login check here or in the other token-based getters. With org.json, put
			// with a null value removes the key, so a missing token sends a body with no 'token'
			// field.
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/state", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									Map<String, UserInfoState> infoStateMap = new HashMap<String, UserInfoState>();
									
									// Each element needs label, commitState, reason and a
									// fillState object. A single missing key throws JSONException,
									// and the whole call reports the connection-error failure
									// instead of a partial map.
									JSONArray ja = json.getJSONArray("data");
									for(int i=0; i<ja.length(); i++) {
										JSONObject jsonObject = ja.getJSONObject(i);
										UserInfoState uis = new UserInfoState();
										uis.setLabel(jsonObject.getString("label"));
										uis.setCommitState(jsonObject.getString("commitState"));
										uis.setReason(jsonObject.getString("reason"));
										
										uis.setFillState(new AccountFillingState());
										// getBoolean accepts JSON booleans and also the strings
										// "true" and "false"; any other value throws and fails the
										// whole response.
										uis.getFillState().setAccountState(jsonObject.getJSONObject("fillState").getBoolean("accountState"));
										uis.getFillState().setLabelState(jsonObject.getJSONObject("fillState").getBoolean("labelState"));
										uis.getFillState().setContactState(jsonObject.getJSONObject("fillState").getBoolean("contactState"));
										uis.getFillState().setBankState(jsonObject.getJSONObject("fillState").getBoolean("bankState"));
										
										// Keyed by label, so two entries with the same label keep
										// only the later one. An empty array yields an empty map
										// posted with SUCCESS.
										infoStateMap.put(uis.getLabel(), uis);
									}
									
									EventBus.getDefault().post(
											new GetAccountFillingStateEvent(new Result(
													Result.ReturnValue.SUCCESS, "", infoStateMap)));
								} else {
									EventBus.getDefault().post(
											new GetAccountFillingStateEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetAccountFillingStateEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetAccountFillingStateEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}
	
	/**
	 * Reads identity info. 'data' is taken as text with getString, which gives the JSON text of a
	 * nested object, and Gson then parses that text into AccountInfo.
	 */
	@Override
	public void getAccountInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/identity", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									AccountInfo ai;
									// getString runs inside this inner try, so a missing 'data'
									// key and unparsable content are both caught here. Either case
									// posts an empty AccountInfo with SUCCESS rather than a
									// failure.
									try {
										ai = gson.fromJson(json.getString("data"), AccountInfo.class);
									} catch (Exception e) {
										ai = new AccountInfo();
									}
									
									EventBus.getDefault().post(
											new GetBaseInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", ai)));
								} else {
									EventBus.getDefault().post(
											new GetBaseInfoEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetBaseInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetBaseInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Reads student info with a Gson set to the yyyy-MM-dd date format, the same format
	 * saveStudentInfo writes, so dates round-trip between the two calls.
	 */
	@Override
	public void getStudentInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/label/student", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
									StudentInfo si;
									try {
										si = gson.fromJson(json.getString("data"), StudentInfo.class);
									} catch (Exception e) {
										si = new StudentInfo();
									}
									
									EventBus.getDefault().post(
											new GetStudentInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", si)));
								} else {
									EventBus.getDefault().post(new GetStudentInfoEvent(
											new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetStudentInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetStudentInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Reads asset info, but posts it as GetHouseInfoEvent, so subscribers must listen for that
	 * event type to receive the AssetInfo.
	 */
	@Override
	public void getAssetInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/label/asset", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									AssetInfo assetInfo;
									try {
										assetInfo = gson.fromJson(json.getString("data"), AssetInfo.class);
									} catch (Exception e) {
										assetInfo = new AssetInfo();
									}
									
									EventBus.getDefault().post(
											new GetHouseInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", assetInfo)));
								} else {
									EventBus.getDefault().post(
											new GetHouseInfoEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetHouseInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetHouseInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Reads staff info into StaffInfo; an absent or unparsable 'data' falls back to an empty
	 * StaffInfo that is still marked SUCCESS.
	 */
	@Override
	public void getStaffInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/label/staff", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									StaffInfo si;
									try {
										si = gson.fromJson(json.getString("data"), StaffInfo.class);
									} catch (Exception e) {
										si = new StaffInfo();
									}
									
									EventBus.getDefault().post(
											new GetStaffInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", si)));
								} else {
									EventBus.getDefault().post(
											new GetStaffInfoEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetStaffInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetStaffInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Reads business info into BusinessInformation with a default Gson and posts it as
	 * GetBusinessInfoEvent, falling back to an empty object the same way.
	 */
	@Override
	public void getBussinessInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/label/business", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									BusinessInformation businessInfo;
									try {
										businessInfo = gson.fromJson(json.getString("data"), BusinessInformation.class);
									} catch (Exception e) {
										businessInfo = new BusinessInformation();
									}
									
									EventBus.getDefault().post(
											new GetBusinessInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", businessInfo)));
								} else {
									EventBus.getDefault().post(
											new GetBusinessInfoEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetBusinessInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetBusinessInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Reads the emergency contact. Both a missing 'data' key and content Gson cannot parse give an
	 * empty EmergencyContact with SUCCESS; only a bad stateCode or a null response reports
	 * failure.
	 */
	@Override
	public void getContactInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/contact", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									EmergencyContact contact;
									try {
										contact = gson.fromJson(json.getString("data"), EmergencyContact.class);
									} catch (Exception e) {
										contact = new EmergencyContact();
									}
									
									EventBus.getDefault().post(
											new GetContactInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", contact)));
								} else {
									EventBus.getDefault().post(
											new GetContactInfoEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetContactInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetContactInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Reads the bank card into BankCard, or into an empty BankCard when 'data' is absent or
	 * unparsable.
	 */
	@Override
	public void getBankInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/bank", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									BankCard bankCard;
									try {
										bankCard = gson.fromJson(json.getString("data"), BankCard.class);
									} catch (Exception e) {
										bankCard = new BankCard();
									}
									
									EventBus.getDefault().post(
											new GetBankInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", bankCard)));
								} else {
									EventBus.getDefault().post(
											new GetBankInfoEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetBankInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetBankInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Saves the bank card form serialized with a default Gson; no login check is made, and the
	 * token is appended to the path unchanged.
	 */
	@Override
	public void saveBankInfo(BankCard bankCardInfoForm) {
		String token = WWJApplication.getUserToken();
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(bankCardInfoForm));
		} catch (Exception e) {}
		
		// The path is the bank endpoint followed directly by the token, so the token must not
		// contain characters that change the URL path.
		aq.post("http://server.example:9090/wwk/user/auth/bank/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									// Every save method reports through AuthEvent, so one
									// subscriber sees the outcome of every form save and cannot
									// tell from the event type which form it belongs to.
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Saves the emergency contact form to a path ending in the token; the body is the form
	 * serialized with a default Gson.
	 */
	@Override
	public void saveContactInfo(EmergencyContact familyInfoForm) {
		String token = WWJApplication.getUserToken();
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(familyInfoForm));
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/auth/contact/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Saves the student form to the label/student path with the token appended.
	 */
	@Override
	public void saveStudentInfo(StudentInfo studentInfoForm) {
		String token = WWJApplication.getUserToken();
		// The yyyy-MM-dd format makes Date fields serialize as year-month-day text, matching what
		// getStudentInfo parses back.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(studentInfoForm));
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/auth/label/student/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Marks a label's section as completed. The label goes into the path and the token into the
	 * body, the reverse of the save methods. Results arrive as AuthCommitEvent.
	 */
	@Override
	public void authCommit(String label) {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		// The label is concatenated into the path as given, so it must be a single path segment.
		aq.post("http://server.example:9090/wwk/user/auth/Completed/" + label, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthCommitEvent(new Result(Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthCommitEvent(new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthCommitEvent(new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthCommitEvent(new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Loads agreement image URLs with a GET through aq.ajax. Unlike the other calls, there is no
	 * stateCode check: the 'imagesUrl' value is parsed straight into AgreementLookResult.
	 */
	@Override
	public void getContractImages() {
		aq.ajax("http://server.example:9090/appImages/contractImages.json" , JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				
				if(json != null) {
					
					Gson gson = new Gson();
					// This catch covers Exception, so a missing 'imagesUrl' key and a Gson parse
					// error both end in the connection-error failure.
					try {
						AgreementLookResult alr = gson.fromJson(json.getString("imagesUrl"), AgreementLookResult.class);
						EventBus.getDefault().post(
								new GetLoadingImageEvent(new Result(Result.ReturnValue.SUCCESS,  "", alr)));
					} catch (Exception e) {
						EventBus.getDefault().post(
								new GetLoadingImageEvent(new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
					
				} else {
					EventBus.getDefault().post(
							new GetLoadingImageEvent(new Result(Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}


	/**
	 * Saves the staff form with a default Gson; like the other label saves, it posts to the
	 * label/staff path followed by the token.
	 */
	@Override
	public void saveStaffInfo(StaffInfo staffInfoForm) {
		String token = WWJApplication.getUserToken();
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(staffInfoForm));
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/auth/label/staff/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Saves the asset form. Reads of the same data come back through getAssetInfo as
	 * GetHouseInfoEvent, while this save reports through AuthEvent.
	 */
	@Override
	public void saveAssetInfo(AssetInfo assetInfoForm) {
		String token = WWJApplication.getUserToken();
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(assetInfoForm));
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/auth/label/asset/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Saves the business form with a default Gson, without the yyyy-MM-dd date format that the
	 * student calls use.
	 */
	@Override
	public void saveBusinessInfo(BusinessInformation businessInfoForm) {
		String token = WWJApplication.getUserToken();
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(businessInfoForm));
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/auth/label/business/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Fetches several data-dictionary types in one GET by joining the codes into a comma-separated
	 * typeCodes query parameter. typeCodes must be non-empty: with no codes the string has no
	 * comma, lastIndexOf gives -1 and substring throws before any request is sent. Codes are not
	 * URL-encoded.
	 */
	@Override
	public void getDataDicts(String[] typeCodes) {
		String params = "?typeCodes=";
		// For {"A","B"} the loop builds "?typeCodes=A,B,", and the substring below cuts it to
		// "?typeCodes=A,B".
		for(String typeCode : typeCodes) {
			params += (typeCode + ",");
		}
		// drop the trailing comma
		params = params.substring(0, params.lastIndexOf(","));
		
		aq.ajax("http://server.example:9090/wwk/dataDict/list" + params , JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				
				if(json != null) {
					try {
						// A reply without 'stateCode', or a rejection without 'stateDesc', reaches
						// the outer catch and reports the connection-error message.
						String stateCode = json.getString("stateCode");
						if ("0".equals(stateCode)) {
							Gson gson = new Gson();
							List<AppDataDictType> appDataDictTypes = new ArrayList<AppDataDictType>();
							// Entries are parsed one by one. If one fails, the catch ends the loop
							// but keeps the entries already added, so SUCCESS can carry a partial
							// list, for example two of three types. A missing 'data' array gives
							// an empty list with SUCCESS.
							try {
								JSONArray array = json.getJSONArray("data");
								for(int i=0; i<array.length(); i++) {
									// getString on an array element yields the JSON text of an
									// object element, which Gson then maps onto AppDataDictType.
									AppDataDictType appDataDictType = gson.fromJson(array.getString(i), AppDataDictType.class);
									appDataDictTypes.add(appDataDictType);
								}
							} catch (Exception e) {}
							
							// The list is posted as the Result payload even when it is empty.
							EventBus.getDefault().post(
									new GetDataDictEvent(new Result(
											Result.ReturnValue.SUCCESS, "", appDataDictTypes)));
						} else {
							EventBus.getDefault().post(
									new GetDataDictEvent(new Result(
											Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

						}
					} catch (JSONException e) {
						EventBus.getDefault().post(
								new GetDataDictEvent(new Result(
										Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(
							new GetDataDictEvent(new Result(
									Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	}


	/**
	 * Uses the same dictionary endpoint as getDataDicts but for a single code, with no joining, so
	 * an empty code sends an empty parameter instead of throwing. Results go to GetBankNameEvent
	 * rather than GetDataDictEvent.
	 */
	@Override
	public void getBankNames(String typeCode) {
		String params = "?typeCodes=" + typeCode;
		
		aq.ajax("http://server.example:9090/wwk/dataDict/list" + params , JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				
				if(json != null) {
					try {
						String stateCode = json.getString("stateCode");
						if ("0".equals(stateCode)) {
							Gson gson = new Gson();
							List<AppDataDictType> appDataDictTypes = new ArrayList<AppDataDictType>();
							try {
								JSONArray array = json.getJSONArray("data");
								for(int i=0; i<array.length(); i++) {
									AppDataDictType appDataDictType = gson.fromJson(array.getString(i), AppDataDictType.class);
									appDataDictTypes.add(appDataDictType);
								}
							} catch (Exception e) {}
							
							// The same partial-list behaviour as in getDataDicts applies: entries
							// parsed before a failing element are kept and posted with SUCCESS.
							EventBus.getDefault().post(
									new GetBankNameEvent(new Result(
											Result.ReturnValue.SUCCESS, "", appDataDictTypes)));
						} else {
							EventBus.getDefault().post(
									new GetBankNameEvent(new Result(
											Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

						}
					} catch (JSONException e) {
						EventBus.getDefault().post(
								new GetBankNameEvent(new Result(
										Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
					}
				} else {
					EventBus.getDefault().post(
							new GetBankNameEvent(new Result(
									Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
				}
			}
		});
	
	}

	/**
	 * Reads child info into ChildInfo; a missing or unparsable 'data' falls back to an empty
	 * ChildInfo with SUCCESS.
	 */
	@Override
	public void getChildrenInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/childInfo", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									ChildInfo childInfo;
									try {
										childInfo = gson.fromJson(json.getString("data"), ChildInfo.class);
									} catch (Exception e) {
										childInfo = new ChildInfo();
									}
									
									EventBus.getDefault().post(
											new GetChildrenInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", childInfo)));
								} else {
									EventBus.getDefault().post(
											new GetChildrenInfoEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetChildrenInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetChildrenInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Reads spouse info into SpouseInfo in the same way and posts it as GetSpouseInfoEvent.
	 */
	@Override
	public void getSpouseInfo() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/spouseInfo", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									Gson gson = new Gson();
									SpouseInfo spouseInfo;
									try {
										spouseInfo = gson.fromJson(json.getString("data"), SpouseInfo.class);
									} catch (Exception e) {
										spouseInfo = new SpouseInfo();
									}
									
									EventBus.getDefault().post(
											new GetSpouseInfoEvent(new Result(
													Result.ReturnValue.SUCCESS, "", spouseInfo)));
								} else {
									EventBus.getDefault().post(
											new GetSpouseInfoEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetSpouseInfoEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetSpouseInfoEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Saves the child form to a path under auth/child rather than auth/label; results arrive as
	 * AuthEvent like the other saves.
	 */
	@Override
	public void saveChildInfo(ChildInfo childInfoForm) {
		String token = WWJApplication.getUserToken();
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(childInfoForm));
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/auth/child/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Saves the spouse form to auth/spouse followed by the token, serialized with a default Gson.
	 */
	@Override
	public void saveSpouseInfo(SpouseInfo spouseInfoForm) {
		String token = WWJApplication.getUserToken();
		Gson gson = new Gson();
		JSONObject jo = null;
		try {
			jo = new JSONObject(gson.toJson(spouseInfoForm));
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/auth/spouse/" + token, jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.SUCCESS, "")));
								} else {
									EventBus.getDefault().post(
											new AuthEvent(new Result(
													Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new AuthEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new AuthEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

	/**
	 * Fetches the supplement text and posts it as GetSupplementEvent.
	 */
	@Override
	public void getSupplement() {
		String token = WWJApplication.getUserToken();
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {}
		
		aq.post("http://server.example:9090/wwk/user/info/supplement", jo, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String stateCode = json.getString("stateCode");
								if ("0".equals(stateCode)) {
									// 'data' is passed on as a raw string without Gson, so an
									// object value arrives as its JSON text. Here getString is
									// outside any inner try, so a missing key reports the
									// connection-error failure.
									String data = json.getString("data");
									
									EventBus.getDefault().post(
											new GetSupplementEvent(new Result(
													Result.ReturnValue.SUCCESS, "", data)));
								} else {
									EventBus.getDefault().post(new GetSupplementEvent(
											new Result(Result.ReturnValue.FAILURE, json.getString("stateDesc"))));

								}
							} catch (JSONException e) {
								EventBus.getDefault().post(
										new GetSupplementEvent(new Result(
												Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
							}
						} else {
							EventBus.getDefault().post(
									new GetSupplementEvent(new Result(
											Result.ReturnValue.FAILURE, "出现异常，无法连接到服务器！")));
						}
					}

				});
	}

}
