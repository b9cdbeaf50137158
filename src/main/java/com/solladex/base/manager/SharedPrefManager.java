/*
 * Typed get and save wrappers over one private preferences file, solladex_pref. BaseMethods reads
 * the saved "token" from it before each request. A get returns defValue when the key is absent.
 */
package com.solladex.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.solladex.base.HiApplication;
import com.solladex.base.entity.ISingleable;

/**
 * One preferences file, looked up from the current application at each call.
 */
public class SharedPrefManager implements ISingleable {

    private static final String PREF_NAME = "solladex_pref";

    private SharedPreferences prefs() {
        // Looked up on each call instead of cached, so it always follows HiApplication.instance;
        // Android hands back the same object for the same name within a process.
        return HiApplication.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getIntByKey(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public boolean getBooleanByKey(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public String getStringByKey(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void saveIntValue(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read already sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public void saveBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void saveStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
