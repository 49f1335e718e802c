/*
 * Registers the device with Google Cloud Messaging on a background thread using the sender ID that
 * Branding supplies, and returns the registration ID as the task result; when registration throws
 * an IOException, the task logs it, keeps it in the inherited mException and returns an empty
 * string.
 */
package com.zaltafen.pmx_client.task;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zaltafen.pmx_client.utils.Branding;

import java.io.IOException;

/**
 * Background task to register this device at Google GCM service
 */
public class GcmRegistrationTask extends BaseTask<Void, Void, String> {

    private static final String LOG_TAG = "GcmRegistrationTask";

    private Context mContext;

    public GcmRegistrationTask(Context context, TaskListener<String> listener){
        super(listener);
        mContext = context;
        if (listener != null) {
            this.mListener = listener;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext);
            return gcm.register(Branding.getString("gcm_sender_id"));
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            // The exception is kept so the failure is still recorded, because the empty string
            // returned next carries no registration ID.
            mException = e;
            return "";
        }
    }
}
