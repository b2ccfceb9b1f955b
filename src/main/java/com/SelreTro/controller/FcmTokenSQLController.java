/*
 * Stores one token string in a one-column SQLite table in fcm_token.db. insertData replaces
 * whatever row is there, and getTokenData reads the first row back.
 */
package com.SelreTro.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the push (FCM) token of this device, sent as device_id at sign-in.
 */
public class FcmTokenSQLController extends SQLiteOpenHelper {

    public FcmTokenSQLController(Context context) {
        super(context, "fcm_token.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fcm_token (token TEXT)");
    }

    /**
     * The schema is at version 1, so nothing runs here; raising the version number in the
     * constructor would call this with the old table left as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(String token) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting every row before inserting keeps at most one row, so the first row that
        // getTokenData reads is the latest token.
        db.delete("fcm_token", null, null);
        ContentValues values = new ContentValues();
        values.put("token", token);
        db.insert("fcm_token", null, values);
    }

    /** The stored token, or "" when none has come yet. */
    public String getTokenData() {
        // Try-with-resources closes the cursor whether a row is found or not.
        try (Cursor cursor = getReadableDatabase().query("fcm_token", new String[]{"token"}, null, null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
