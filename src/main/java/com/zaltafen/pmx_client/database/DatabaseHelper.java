/*
 * Creates and opens the local SQLite file that holds the covers table, at schema version 1.
 */
package com.zaltafen.pmx_client.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "pmx_client.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_COVERS = "covers";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id. edition_id is the only
        // column that rejects NULL.
        db.execSQL("CREATE TABLE " + TABLE_COVERS + " (_id INTEGER PRIMARY KEY, edition_id INTEGER NOT NULL, "
                + "language TEXT, title TEXT, pdf_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
