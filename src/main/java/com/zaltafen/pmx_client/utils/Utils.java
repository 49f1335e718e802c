package com.zaltafen.pmx_client.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.zaltafen.pmx_client.PmxApplication;
import com.zaltafen.server.communication.exceptions.BaseServerUrlException;

public class Utils {

    private static final String LOG_TAG = "Utils";

    /**
     * @return this app's address in the app store that branding names
     */
    public static String getStoreUrl() {
        return (Branding.isAmazonAppStore() ? ActivityLauncher.AMAZON_MARKET_URL : ActivityLauncher.GOOGLE_MARKET_URL)
                + PmxApplication.getContext().getPackageName();
    }

    public static boolean isMailClientInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isDeviceVersionAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Own package not found", e);
        }
    }

    /**
     * @return true when the app version stored with the GCM registration id is not the running one
     */
    public static boolean isApplicationUpdated(Context context) {
        return PreferencesHelper.getGcmAppVersion() != getAppVersion(context);
    }

    @SafeVarargs
    public static <Params> void executeBackgroundTask(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Posts the id to the backend off the main thread. Once the backend took it, the id is stored
     * with the app version, so the next start finds the device registered.
     */
    public static void postGCMRegistrationIdToServer(Context context, final String registrationId) {
        final int appVersion = getAppVersion(context);
        executeBackgroundTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (ServerHelper.sendGcmRegistrationIdToServer(registrationId)) {
                        PreferencesHelper.storeGcmRegistrationId(registrationId, appVersion);
                    }
                } catch (BaseServerUrlException e) {
                    Log.e(LOG_TAG, ":: postGCMRegistrationIdToServer ::", e);
                }
                return null;
            }
        });
    }
}
