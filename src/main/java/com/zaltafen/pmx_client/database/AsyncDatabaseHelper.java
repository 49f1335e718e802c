/*
 * Looks up one cover row by id on AsyncTask's thread pool and hands the result to a BaseTask
 * listener on the main thread. A miss sets mException and returns null, which
 * BaseTask.onPostExecute turns into onTaskFailed rather than onTaskFinished.
 */
package com.zaltafen.pmx_client.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltafen.pmx_client.PmxApplication;
import com.zaltafen.pmx_client.exceptions.EditionNotFoundException;
import com.zaltafen.pmx_client.models.profile.Cover;
import com.zaltafen.pmx_client.task.BaseTask;
import com.zaltafen.pmx_client.utils.Utils;

/**
 * Reads the database off the main thread; the listener hears the result on the main thread.
 */
public class AsyncDatabaseHelper {

    /**
     * No cover with that id is a failure for the listener (EditionNotFoundException).
     */
    public static void getCover(final long coverId, BaseTask.TaskListener<Cover> listener) {
        Utils.executeBackgroundTask(new BaseTask<Void, Void, Cover>(listener) {
            @Override
            protected Cover doInBackground(Void... params) {
                // Each lookup creates a new helper and connection. The finally block closes both,
                // whether or not the row is found.
                SQLiteDatabase db = new DatabaseHelper(PmxApplication.getContext()).getReadableDatabase();
                Cursor cursor = db.query(DatabaseHelper.TABLE_COVERS, null, "_id = ?",
                        new String[]{String.valueOf(coverId)}, null, null, null);
                try {
                    // Because _id is the primary key, at most one row matches. For example, asking
                    // for id 4 when only row 3 exists ends here.
                    if (!cursor.moveToFirst()) {
                        mException = new EditionNotFoundException("No cover with id " + coverId);
                        return null;
                    }
                    Cover cover = new Cover();
                    cover.mId = coverId;
                    cover.mEditionId = cursor.getLong(cursor.getColumnIndexOrThrow("edition_id"));
                    cover.mLanguage = cursor.getString(cursor.getColumnIndexOrThrow("language"));
                    cover.mTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    cover.mPdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("pdf_url"));
                    return cover;
                } finally {
                    cursor.close();
                    db.close();
                }
            }
        });
    }
}
