/*
 * Checks that creating MainActivity schedules the weekly ping and completes push registration
 * against the backend rule. AsyncTasks run inline and the main looper is drained, so the
 * background POST and its callbacks finish before the asserts.
 */
package com.zaltafen.pmx_client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zaltafen.pmx_client.utils.PreferencesHelper;
import com.zaltafen.pmx_client.utils.alarm.AlarmReceiver;

import backend.BackendRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final BackendRule mBackend = new BackendRule();

    @Test
    public void startSetsWeeklyPingAndRegistersForPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This must happen before setup, because onCreate starts registration.
        installPlayServices(app);
        // Each AsyncTask's background step runs at once on the calling thread, so the POST happens
        // inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs main-thread work that is still queued, such as onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604800000.
        assertEquals(7L * 24 * 60 * 60 * 1000, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());

        // A stored id shows that the backend answered 200, because postGCMRegistrationIdToServer
        // stores the id only then. The expected log line shows the null token followed by the JSON
        // body.
        String registrationId = PreferencesHelper.getGcmRegistrationId();
        assertTrue(registrationId.length() > 0);
        assertTrue(mBackend.log(), mBackend.log().contains(
                "POST /gcm_registration null {\"gcm_registration_id\":\"" + registrationId + "\"}"));
    }

    public static void installPlayServices(Context context) {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
    }
}
