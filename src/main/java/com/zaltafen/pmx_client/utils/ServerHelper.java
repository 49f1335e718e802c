/*
 * POSTs JSON to paths resolved against the base_server_url branding string. Both public calls go
 * through post. post adds the stored auth token as the Authorization header when there is one and
 * counts only status 200 as success. I/O failures are logged and give false, while an unusable
 * base URL is thrown as BaseServerUrlException.
 */
package com.zaltafen.pmx_client.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zaltafen.server.communication.exceptions.BaseServerUrlException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Talks to the backend at the base server URL of the branding settings. Call it off the main thread.
 */
public class ServerHelper {

    private static final String LOG_TAG = "ServerHelper";

    private static final String PATH_PING = "ping";
    private static final String PATH_GCM_REGISTRATION = "gcm_registration";

    /**
     * Without an auth token nothing is sent.
     */
    public static void sendPingInformationToServerIfAuthTokenAvailable(String json) throws BaseServerUrlException {
        String authToken = PreferencesHelper.getAuthToken();
        // isEmpty treats null and the empty string alike.
        if (TextUtils.isEmpty(authToken)) {
            Log.i(LOG_TAG, "No auth token, no ping sent");
            return;
        }
        post(PATH_PING, json, authToken);
    }

    /**
     * @return true when the backend took the id
     */
    public static boolean sendGcmRegistrationIdToServer(String registrationId) throws BaseServerUrlException {
        JsonObject json = new JsonObject();
        json.addProperty("gcm_registration_id", registrationId);
        // This is sent even with a null token; post then leaves out the Authorization header.
        return post(PATH_GCM_REGISTRATION, json.toString(), PreferencesHelper.getAuthToken());
    }

    private static boolean post(String path, String json, String authToken) throws BaseServerUrlException {
        URL url = getServerUrl(path);
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (authToken != null) {
                connection.setRequestProperty("Authorization", authToken);
            }
            OutputStream out = connection.getOutputStream();
            // The body is sent as UTF-8 bytes, matching the charset named in Content-Type.
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Any other status, including 201 or 204, makes the result false.
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            return responseCode == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.e(LOG_TAG, ":: post " + path + " ::", e);
            return false;
        }
    }

    private static URL getServerUrl(String path) throws BaseServerUrlException {
        String baseServerUrl = Branding.getString("base_server_url");
        try {
            // Relative resolution replaces the last path segment. A base ending in /api/ gives
            // /api/ping, but a base ending in /api gives /ping. A missing setting, which is null,
            // also ends in MalformedURLException.
            return new URL(new URL(baseServerUrl), path);
        } catch (MalformedURLException e) {
            throw new BaseServerUrlException("Invalid base server URL: " + baseServerUrl);
        }
    }
}
