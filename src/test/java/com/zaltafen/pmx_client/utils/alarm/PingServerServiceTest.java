/*
 * Tests the alarm-driven ping: AlarmReceiver must start PingServerService while holding a wake
 * lock, and handling the intent must release it. The handling must also post device details with
 * the auth token. The backend log is compared exactly with the line BackendServer prints: method,
 * path, Authorization header, then body.
 */
package com.zaltafen.pmx_client.utils.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.zaltafen.pmx_client.utils.PreferencesHelper;

import backend.BackendRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PingServerServiceTest {

    @Rule
    public final BackendRule mBackend = new BackendRule();

    @Test
    public void alarmPingsBackendWithAuthToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesHelper.setAuthToken("token-1");
        // "gcm-1" must come back as gcm_registration_id in the posted body.
        PreferencesHelper.storeGcmRegistrationId("gcm-1", 1);

        new AlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PingServerService.class.getName(), started.getComponent().getClassName());
        // The wake lock must be held from the receiver until the service has done its work.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Calling onHandleIntent directly runs the service's work on the test thread, so the
        // backend log is complete when it is read.
        Robolectric.buildService(PingServerService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Build values are read at run time, so the expectation matches whatever the test
        // environment reports. The trailing newline comes from println.
        assertEquals("POST /ping token-1 {\"app_version\":1,\"os_version\":\"" + Build.VERSION.RELEASE
                + "\",\"device_model\":\"" + Build.MODEL + "\",\"gcm_registration_id\":\"gcm-1\"}\n", mBackend.log());
    }

    @Test
    public void noAuthTokenSendsNothing() throws Exception {
        // With no auth token set, handling an intent must post nothing at all.
        Robolectric.buildService(PingServerService.class).create().get().onHandleIntent(new Intent());
        assertEquals("", mBackend.log());
    }
}
