/*
 * Keeps app-wide session state in static fields: the context, user token, account, area list and
 * chosen city, which any code in the process reads and writes through static accessors. On
 * creation it stores the application context, initializes ManagerFactory with it and requests the
 * area list. When the saved credentials decode to non-empty values, it also starts a login. Each
 * static stays null until something sets it.
 */
package com.wellalia.wowojin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.model.AppArea;
import com.wellalia.wowojin.model.account.Account;
import com.wellalia.wowojin.utils.Des3;
import com.galdador.foundation.apache.lang.StringUtils;

import java.util.List;

public class WWJApplication extends Application {

	private static Context mContext;
	private static String userToken;

	private static Account account;
	private static List<AppArea> areas;
	private static String chooseCity;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the managers start, so getContext already returns non-null for anything
		// they run during initialization.
		mContext = getApplicationContext();
		ManagerFactory.getInstance().initialize(mContext);
		ManagerFactory.getInstance().getAreaManager().queryAreas();
		
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// 取出数据
		String username = sp.getString("username", "");
		// Stays null if Des3.decode throws, and a missing entry defaults to an empty string; in
		// either case the check below skips the login.
		String password = null;
		try {
			password = Des3.decode(sp.getString("password", ""));
		} catch (Exception e) {}

		if (StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(username)) {
			ManagerFactory.getInstance().getUserManager().login(username, password);
		}
	}

	public static Context getContext() {
		return mContext;
	}

	public static String getUserToken() {
		return userToken;
	}

	public static void setUserToken(String userToken) {
		WWJApplication.userToken = userToken;
	}

	public static Account getAccount() {
		return account;
	}

	public static void setAccount(Account account) {
		WWJApplication.account = account;
	}

	
	

	public static List<AppArea> getAreas() {
		return areas;
	}

	public static void setAreas(List<AppArea> areas) {
		WWJApplication.areas = areas;
	}

	public static String getChooseCity() {
		return chooseCity;
	}

	public static void setChooseCity(String chooseCity) {
		WWJApplication.chooseCity = chooseCity;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}



}
