/*
 * Exposes account-related preferences as typed Key objects built on lookup helpers inherited from
 * PreferenceKeySupport, each found by a string resource id. The account key stores a username and
 * password as two string preferences, and the password passes through Des3 on the way in and out.
 * Most keys are anonymous wrappers that look up the underlying preference key again on every get
 * or set. clear wipes the whole preference store.
 */
package com.wellalia.wowojin.manager.impl;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.manager.PreferenceKeyManager;
import com.wellalia.wowojin.manager.PreferenceKeySupport;
import com.wellalia.wowojin.utils.Des3;
import com.galdador.foundation.apache.lang.StringUtils;
import com.galdador.foundation.model.KeyValuePare;

public class PreferenceKeyManagerImpl extends PreferenceKeySupport implements PreferenceKeyManager {
	
	@Override
	public AccountSettings getAccountSettings() {
		return new AccountSettings() {
			@Override
			public Key<KeyValuePare> account() {
				return new Key<KeyValuePare>() {
					
					@Override
					public KeyValuePare get() {
						String username = getStringPreferenceKey(R.string.KEY_ACCOUNT_USERNAME).get();
						String password = null;
						try {
							password = Des3.decode(getStringPreferenceKey(R.string.KEY_ACCOUNT_PASSWORD).get());
						} catch (Exception e) {}
						return StringUtils.isEmpty(username)||StringUtils.isEmpty(password)?null:new KeyValuePare(username, password);
					}
					
					@Override
					public void set(KeyValuePare keyValuePare) {
						getStringPreferenceKey(R.string.KEY_ACCOUNT_USERNAME).set(keyValuePare.key);
						try {
							getStringPreferenceKey(R.string.KEY_ACCOUNT_PASSWORD).set(Des3.encode(keyValuePare.value));
						} catch (Exception e) {}
					}
				};
			}
			
			@Override
			public Key<Integer> userId() {
				return new Key<Integer>() {
					@Override
					public Integer get() {
						return getIntegerPreferenceKey(R.string.KEY_ACCOUNT_USERID).get();
					}

					@Override
					public void set(Integer value) {
						getIntegerPreferenceKey(R.string.KEY_ACCOUNT_USERID).set(value);
					}
				};
			}

			@Override
			public Key<Integer> sendContactStatus() {
				return new Key<Integer>() {
					@Override
					public Integer get() {
						return getIntegerPreferenceKey(R.string.KEY_ACCOUNT_SEND_CONTACT_STATUS).get();
					}
					
					@Override
					public void set(Integer value) {
						getIntegerPreferenceKey(R.string.KEY_ACCOUNT_SEND_CONTACT_STATUS).set(value);
					}
				};
			}
			
			@Override
			public Key<Boolean> isFirstStart() {
				// Unlike the other keys, this returns the inherited boolean key object directly
				// instead of a wrapper.
				return getBooleanPreferenceKey(R.string.KEY_IS_FIRST_START);
			}

			@Override
			public Key<String> versionPrevious() {
				return new Key<String>() {
					@Override
					public String get() {
						return getStringPreferenceKey(R.string.KEY_IST_VERSION).get();
					}
					
					@Override
					public void set(String value) {
						getStringPreferenceKey(R.string.KEY_IST_VERSION).set(value);
					}
				};
			}

			@Override
			public Key<String> areaName() {
				return new Key<String>() {
					@Override
					public String get() {
						return getStringPreferenceKey(R.string.KEY_AREA_NAME).get();
					}
					
					@Override
					public void set(String value) {
						getStringPreferenceKey(R.string.KEY_AREA_NAME).set(value);
					}
				};
			}

			@Override
			public Key<String> areaLocation() {
				return new Key<String>() {
					@Override
					public String get() {
						return getStringPreferenceKey(R.string.KEY_AREA_LOCATION).get();
					}
					
					@Override
					public void set(String value) {
						getStringPreferenceKey(R.string.KEY_AREA_LOCATION).set(value);
					}
				};
			}
		};
	}
	
	@Override
	public void clear() {
		// Removes every entry in the inherited preference store, not only the keys above; commit
		// writes synchronously and its result is ignored.
		sharedPreferences.edit().clear().commit();
	}
}
