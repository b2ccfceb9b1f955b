/*
 * Opens login.db, which holds a key/value table with key as its primary key. Only the logout wipe
 * is done here: it deletes every row but keeps the table.
 */
package com.SelreTro.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The signed-in partner's local records, wiped at logout.
 */
public class LoginSQLController extends SQLiteOpenHelper {

    public LoginSQLController(Context context) {
        super(context, "login.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * delete with a null where clause removes all rows, and the empty table stays ready for the
     * next sign-in.
     */
    public void deleteAllData() {
        getWritableDatabase().delete("login", null, null);
    }
}
