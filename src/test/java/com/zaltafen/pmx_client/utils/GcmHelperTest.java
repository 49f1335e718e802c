/*
 * Tests GcmHelper's registration flow under Robolectric, collecting each listener callback in
 * mOutcome so that the count and order of finished and failed calls can be checked as one string.
 * BackendRule's log records what reaches the backend, so an empty log means nothing was posted.
 * setUp runs async tasks inline, and idling the main looper then runs any callbacks before the
 * assertions.
 */
package com.zaltafen.pmx_client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaltafen.pmx_client.activities.MainActivityTest;
import com.zaltafen.pmx_client.activities.SettingsActivity;
import com.zaltafen.pmx_client.listener.GCMHelperListener;
import com.zaltafen.pmx_client.task.GcmRegistrationTask;

import backend.BackendRule;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GcmHelperTest implements GCMHelperListener {

    @Rule
    public final BackendRule mBackend = new BackendRule();

    private Activity mActivity;
    /**
     * Each callback appends a token ending in ';', so two successes read "finished;finished;" and
     * no callback leaves it empty.
     */
    private String mOutcome = "";

    @Override
    public void onGCMRegistrationFinished() {
        mOutcome += "finished;";
    }

    @Override
    public void onGCMRegistrationFailed() {
        mOutcome += "failed;";
    }

    @Before
    public void setUp() {
        // Running AsyncTask work synchronously through Runnable::run keeps results deterministic;
        // otherwise the background work could still be pending when the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private void registerAndIdle() {
        new GcmHelper(this).handleRegisterGcm(mActivity);
        // Idling drains the queued main-looper messages, so the listener has been called before
        // the caller inspects mOutcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersAgainOnlyWhenTheAppVersionChanged() throws Exception {
        MainActivityTest.installPlayServices(mActivity);
        int appVersion = Utils.getAppVersion(mActivity);
        // The stored id is tagged with the current app version, and the test expects it to be
        // reused: the outcome is finished, the id is unchanged and nothing reaches the backend.
        PreferencesHelper.storeGcmRegistrationId("old-id", appVersion);
        registerAndIdle();
        assertEquals("finished;", mOutcome);
        assertEquals("old-id", PreferencesHelper.getGcmRegistrationId());
        assertEquals("", mBackend.log());

        // Tagging the id with appVersion - 1 makes it stale, so the second call must register
        // again and replace "old-id".
        PreferencesHelper.storeGcmRegistrationId("old-id", appVersion - 1);
        registerAndIdle();
        assertEquals("finished;finished;", mOutcome);
        assertNotEquals("old-id", PreferencesHelper.getGcmRegistrationId());
    }

    @Test
    public void missingPlayServicesFailsWithErrorDialog() {
        // installPlayServices is not called here, so the availability check fails, the listener
        // gets failed and an error dialog is shown.
        registerAndIdle();
        assertEquals("failed;", mOutcome);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedRegistrationPostsNothing() throws Exception {
        // The task runs without installPlayServices, so GoogleCloudMessaging.register throws. The
        // task returns "", and nothing is stored or posted.
        GcmRegistrationTask task = new GcmRegistrationTask(mActivity, new GcmHelper(this));
        Utils.executeBackgroundTask(task);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", task.get());
        assertEquals("failed;", mOutcome);
        assertEquals("", PreferencesHelper.getGcmRegistrationId());
        assertEquals("", mBackend.log());
    }
}
