package com.zaltafen.pmx_client.utils;

import android.content.Context;

import com.zaltafen.pmx_client.PmxApplication;

/**
 * The branding settings of this build, from res/values/branding.xml.
 */
public class Branding {

    /**
     * @return the setting with that name, or null when the build has none
     */
    public static String getString(String key) {
        Context context = PmxApplication.getContext();
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static boolean isAmazonAppStore() {
        return Boolean.parseBoolean(getString("is_amazon_app_store"));
    }
}
