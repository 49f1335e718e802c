/*
 * Handles each intent from AlarmReceiver's wakeful start on a worker thread by building ping JSON
 * and passing it to ServerHelper, which sends it only when an auth token is available.
 */
package com.zaltafen.pmx_client.utils.alarm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zaltafen.pmx_client.models.PingInformation;
import com.zaltafen.pmx_client.utils.ServerHelper;
import com.zaltafen.server.communication.exceptions.BaseServerUrlException;

/**
 * Sends ping information to the server
 */
public class PingServerService extends IntentService {
    private static final String LOG_TAG = PingServerService.class.getSimpleName();

    public PingServerService() {
        super(PingServerService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            trySendPingInformationToServer();
        } finally {
            // Runs even if sending throws, so the wake lock taken by startWakefulService is
            // released for this intent.
            AlarmReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Send ping information to the server, logging server URL errors
     */
    private void trySendPingInformationToServer() {
        try {
            ServerHelper.sendPingInformationToServerIfAuthTokenAvailable(PingInformation.getAsJsonFromBackground());
        } catch (BaseServerUrlException e) {
            // Only server URL errors are swallowed here; other exceptions propagate to
            // onHandleIntent.
            Log.e(LOG_TAG, ":: trySendPingInformationToServer ::", e);
        }
    }
}
