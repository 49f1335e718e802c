package com.zaltafen.pmx_client.task;

import android.os.AsyncTask;

/**
 * AsyncTask that tells a listener how it ended: failed when a background step kept an exception
 * in mException, else finished with the result.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected TaskListener<Result> mListener;
    protected Exception mException;

    public BaseTask(TaskListener<Result> listener) {
        mListener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mListener == null) {
            return;
        }
        if (mException != null) {
            mListener.onTaskFailed(mException);
        } else {
            mListener.onTaskFinished(result);
        }
    }

    public interface TaskListener<T> {
        void onTaskFinished(T result);

        void onTaskFailed(Exception e);
    }
}
