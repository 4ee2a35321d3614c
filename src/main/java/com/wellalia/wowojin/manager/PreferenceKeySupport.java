/*
 * Turns string resources into typed preference keys. Each key's get and set read and write one
 * SharedPreferences entry, named by the resource's text. A key reads sharedPreferences only at
 * call time, so the field must be set before the first get or set.
 */
package com.wellalia.wowojin.manager;

import android.content.SharedPreferences;

import com.wellalia.wowojin.WWJApplication;

/**
 * Typed preference keys named by string resources. sharedPreferences is filled by the
 * DependencyInjectingObjectFactory that builds the subclass.
 */
public abstract class PreferenceKeySupport {

    protected SharedPreferences sharedPreferences;

    protected PreferenceKeyManager.Key<String> getStringPreferenceKey(int resId) {
        return getPreferenceKey(resId, String.class);
    }

    protected PreferenceKeyManager.Key<Integer> getIntegerPreferenceKey(int resId) {
        return getPreferenceKey(resId, Integer.class);
    }

    protected PreferenceKeyManager.Key<Boolean> getBooleanPreferenceKey(int resId) {
        return getPreferenceKey(resId, Boolean.class);
    }

    /**
     * get() is null while nothing is stored; set(null) removes the value.
     */
    private <T> PreferenceKeyManager.Key<T> getPreferenceKey(int resId, final Class<T> type) {
        // The resource is resolved once, when the key is made, so WWJApplication's context must be
        // ready by then.
        final String name = WWJApplication.getContext().getString(resId);
        return new PreferenceKeyManager.Key<T>() {
            @Override
            public T get() {
                // getAll is used instead of a typed getter so that a missing entry gives null; a
                // stored value of another type makes cast throw ClassCastException.
                return type.cast(sharedPreferences.getAll().get(name));
            }

            @Override
            public void set(T value) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (value == null) {
                    editor.remove(name);
                } else if (value instanceof Integer) {
                    editor.putInt(name, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(name, (Boolean) value);
                } else {
                    // Any other value is cast to String; the three callers above only make String,
                    // Integer and Boolean keys.
                    editor.putString(name, (String) value);
                }
                editor.commit();
            }
        };
    }
}
