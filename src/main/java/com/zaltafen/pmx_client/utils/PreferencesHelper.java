/*
 * Static accessors over the pmx_client preferences file, looked up through the application context
 * on each call. Each setter writes with apply.
 */
package com.zaltafen.pmx_client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltafen.pmx_client.PmxApplication;

/**
 * The app's stored settings: the GCM registration id with the app version it was made for, and
 * the auth token that login stores.
 */
public class PreferencesHelper {

    private static final String PREFERENCES_NAME = "pmx_client";
    private static final String KEY_GCM_REGISTRATION_ID = "gcm_registration_id";
    private static final String KEY_GCM_APP_VERSION = "gcm_app_version";
    private static final String KEY_AUTH_TOKEN = "auth_token";

    private static SharedPreferences getPreferences() {
        return PmxApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getGcmRegistrationId() {
        // When unset this yields the empty string rather than null, so callers can check its
        // length directly.
        return getPreferences().getString(KEY_GCM_REGISTRATION_ID, "");
    }

    public static int getGcmAppVersion() {
        // Integer.MIN_VALUE when unset, which no positive versionCode equals. So
        // Utils.isApplicationUpdated is true before the first registration is stored.
        return getPreferences().getInt(KEY_GCM_APP_VERSION, Integer.MIN_VALUE);
    }

    public static void storeGcmRegistrationId(String registrationId, int appVersion) {
        // The id and the version go through one editor, so they are applied together.
        getPreferences().edit()
                .putString(KEY_GCM_REGISTRATION_ID, registrationId)
                .putInt(KEY_GCM_APP_VERSION, appVersion)
                .apply();
    }

    public static String getAuthToken() {
        return getPreferences().getString(KEY_AUTH_TOKEN, null);
    }

    public static void setAuthToken(String authToken) {
        getPreferences().edit().putString(KEY_AUTH_TOKEN, authToken).apply();
    }
}
