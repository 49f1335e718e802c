/*
 * Runs on every creation of the launcher screen: AlarmReceiver.setAlarm schedules the repeating
 * broadcast, then GcmHelper starts push registration with this activity as both its context and
 * its listener. The two callbacks only log how registration ended.
 */
package com.zaltafen.pmx_client.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zaltafen.pmx_client.listener.GCMHelperListener;
import com.zaltafen.pmx_client.utils.GcmHelper;
import com.zaltafen.pmx_client.utils.alarm.AlarmReceiver;

/**
 * The launcher: sets the weekly ping going and registers for push messages.
 */
public class MainActivity extends Activity implements GCMHelperListener {

    private static final String LOG_TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmReceiver.setAlarm(this);
        new GcmHelper(this).handleRegisterGcm(this);
    }

    @Override
    public void onGCMRegistrationFinished() {
        Log.i(LOG_TAG, "GCM registration finished");
    }

    @Override
    public void onGCMRegistrationFailed() {
        Log.w(LOG_TAG, "GCM registration failed");
    }
}
