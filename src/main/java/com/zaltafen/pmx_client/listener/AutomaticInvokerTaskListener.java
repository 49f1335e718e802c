package com.zaltafen.pmx_client.listener;

import android.util.Log;

import com.zaltafen.pmx_client.task.BaseTask;

/**
 * Task listener for callers that only act on success; a failure is logged.
 */
public abstract class AutomaticInvokerTaskListener<T> implements BaseTask.TaskListener<T> {

    private static final String LOG_TAG = "AutomaticInvokerTaskListener";

    @Override
    public void onTaskFailed(Exception e) {
        Log.e(LOG_TAG, ":: onTaskFailed ::", e);
    }
}
