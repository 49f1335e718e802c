/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.zaltafen.server.communication.tools;

import android.util.Log;

public class DebugLogger {

    private static final String LOG_TAG = "DebugLogger";

    public static void d(String message) {
        Log.d(LOG_TAG, message);
    }
}
