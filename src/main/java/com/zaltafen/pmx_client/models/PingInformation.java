package com.zaltafen.pmx_client.models;

import android.os.Build;

import com.google.gson.JsonObject;
import com.zaltafen.pmx_client.PmxApplication;
import com.zaltafen.pmx_client.utils.PreferencesHelper;
import com.zaltafen.pmx_client.utils.Utils;

/**
 * What the weekly ping reports to the backend.
 */
public class PingInformation {

    /**
     * Gathers the information on the caller's thread, which is meant to be a background one.
     */
    public static String getAsJsonFromBackground() {
        JsonObject json = new JsonObject();
        json.addProperty("app_version", Utils.getAppVersion(PmxApplication.getContext()));
        json.addProperty("os_version", Build.VERSION.RELEASE);
        json.addProperty("device_model", Build.MODEL);
        json.addProperty("gcm_registration_id", PreferencesHelper.getGcmRegistrationId());
        return json.toString();
    }
}
