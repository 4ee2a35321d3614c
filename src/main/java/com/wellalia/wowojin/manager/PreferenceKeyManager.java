/*
 * Declares typed preference access: account settings exposed as Key objects, plus a clear call.
 */
package com.wellalia.wowojin.manager;

import com.galdador.foundation.model.KeyValuePare;

public interface PreferenceKeyManager {

    void clear();

    /**
     * Generic over the stored type, so userId reads as an Integer and isFirstStart as a Boolean.
     */
    interface Key<T> {

        T get();

        void set(T value);
    }

    AccountSettings getAccountSettings();


    interface AccountSettings {

        Key<String> versionPrevious();

        Key<KeyValuePare> account();

        Key<String> areaLocation();

        Key<String> areaName();

        Key<Integer> userId();

        Key<Boolean> isFirstStart();

        Key<Integer> sendContactStatus();
    }

}
