/*
 * Singleton writer for the instance_state preferences file. Each put stores one key through apply,
 * which returns at once; later reads in this process already see the new value.
 */
package com.zaltafen.pmx_client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltafen.pmx_client.PmxApplication;

/**
 * The state a screen opens with, kept in SharedPreferences where the screen reads it back.
 */
public class InstanceStateHelper {

    public static final String PREFERENCES_NAME = "instance_state";

    private static final InstanceStateHelper sInstance = new InstanceStateHelper();

    public static InstanceStateHelper getInstance() {
        return sInstance;
    }

    /**
     * The file is resolved on each call through PmxApplication, so PmxApplication.onCreate must
     * have run first.
     */
    private SharedPreferences getPreferences() {
        return PmxApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
