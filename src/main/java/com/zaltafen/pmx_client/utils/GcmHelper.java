/*
 * Drives GCM registration from an activity. handleRegisterGcm stores the activity as context and
 * checks Google Play Services. If they are missing, it reports failure and either shows a recovery
 * dialog or finishes the activity. A stored registration ID is reused unless it is empty or the
 * app was updated; otherwise a GcmRegistrationTask runs with this helper as its listener, and
 * onTaskFinished posts the new ID to the server. Each outcome reaches the optional
 * GCMHelperListener as finished or failed. handleRegisterGcm must be called first because mContext
 * is only set there.
 */
package com.zaltafen.pmx_client.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zaltafen.pmx_client.listener.GCMHelperListener;
import com.zaltafen.pmx_client.task.BaseTask;
import com.zaltafen.pmx_client.task.GcmRegistrationTask;
import com.zaltafen.server.communication.tools.DebugLogger;

/**
 * Helper class to handle the tasks related with the Google GCM.
 */
public class GcmHelper implements BaseTask.TaskListener<String> {

    private static final String LOG_TAG = "GcmHelper";

    /**
     * Passed to the Play Services error dialog, so the activity's onActivityResult can recognise
     * the recovery result by this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private GCMHelperListener mListener;
    private Context mContext;

    public GcmHelper(GCMHelperListener listener){
        mListener = listener;
    }

    public void setListener(GCMHelperListener listener){
        this.mListener = listener;
    }

    public void handleRegisterGcm(Activity activity) {
        // Must be set before checkPlayServices, which reads mContext instead of its activity
        // parameter.
        mContext = activity;
        if ( checkPlayServices(activity) ) {
            registerGcmIfNotRegistered();
        } else {
            Log.w(LOG_TAG, "Google GCM not found");
        }
    }

    /**
     * @return boolean True, if Google Play Services is available, false otherwise
     */
    private boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            tryToRecoverWithErrorDialog(resultCode, activity);
            return false;
        }
    }

    private void tryToRecoverWithErrorDialog(int errorCode, Activity activity) {
        // Any exception while showing the dialog or finishing the activity is only logged; the
        // listener has already been told about the failure by then.
        try{
            recoverWithErrorDialog(errorCode, activity);
        } catch (Exception e){
            Log.e(LOG_TAG, ":: tryToRecoverWithErrorDialog ::", e);
        }
    }

    private void recoverWithErrorDialog(int resultCode, Activity activity) {
        // Failure is reported before the dialog step, so the listener learns of it even if that
        // step throws.
        invokeRegistrationFailed();
        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
        } else {
            Log.i(LOG_TAG, "This device is not supported.");
            // An unrecoverable Play Services error ends the calling activity.
            activity.finish();
        }
    }

    private void invokeRegistrationFailed() {
        if (mListener != null) {
            mListener.onGCMRegistrationFailed();
        }
    }

    /**
     * Register the application for Google GCM service.
     */
    private void registerGcmIfNotRegistered() {
        // Check if GCM Registration Id already exists
        if (isNotRegistered()) {
            registerInBackground();
        } else {
            invokeRegistrationFinished();
        }
    }

    private boolean isNotRegistered() {
        String registrationId = getRegistrationId();

        // Check if registration id exists
        return TextUtils.isEmpty(registrationId);
    }

    /**
     * Gets the current registration ID for application on GCM service.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID or the application was updated.
     */
    private String getRegistrationId() {
        final String gcmRegistrationId = PreferencesHelper.getGcmRegistrationId();
        if (TextUtils.isEmpty(gcmRegistrationId)) {
            Log.w(LOG_TAG, "GCM registrationId is empty.");
            return "";
        }
        // After an app update, the stored ID is treated as missing, which forces a fresh
        // registration.
        if (Utils.isApplicationUpdated(mContext)) {
            Log.w(LOG_TAG, "App version changed.");
            return "";
        }
        return gcmRegistrationId;
    }

    /**
     * Registers the application with GCM servers asynchronously.
     *
     * Calls {@link #onTaskFinished(String)} when registration is finished.
     */
    private void registerInBackground() {
        GcmRegistrationTask task = new GcmRegistrationTask(mContext, this);
        Utils.executeBackgroundTask(task);
    }

    @Override
    public void onTaskFinished(String registrationId) {
        DebugLogger.d("GCM Registration ID = " + registrationId);
        // The received ID is sent to the server before the listener hears that registration
        // finished.
        Utils.postGCMRegistrationIdToServer(mContext, registrationId);
        invokeRegistrationFinished();
    }

    private void invokeRegistrationFinished() {
        if (mListener != null) {
            mListener.onGCMRegistrationFinished();
        }
    }

    @Override
    public void onTaskFailed(Exception e) {
        // A failed task logs the exception and reports failure to the listener; no ID is posted.
        Log.e(LOG_TAG, "GCM Registration Id server request failed " + e);
        invokeRegistrationFailed();
    }
}
