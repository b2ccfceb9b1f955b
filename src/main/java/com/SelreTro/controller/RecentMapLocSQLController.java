/*
 * Keeps each picked address as a row in recent_map_loc, where the autoincrement id records the
 * order of insertion. Reads sort by id descending to give the newest first, and deleteRideLoc
 * empties the whole table.
 */
package com.SelreTro.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The addresses last picked on the map, newest first, offered again by the address picker.
 */
public class RecentMapLocSQLController extends SQLiteOpenHelper {

    public RecentMapLocSQLController(Context context) {
        super(context, "recent_map_loc.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recent_map_loc (id INTEGER PRIMARY KEY AUTOINCREMENT, location TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Nothing removes duplicates or caps the count, so picking the same address twice stores two
     * rows, and both are returned.
     */
    public void insertData(String location) {
        ContentValues values = new ContentValues();
        values.put("location", location);
        getWritableDatabase().insert("recent_map_loc", null, values);
    }

    /** The stored addresses, newest first, or null when there are none. */
    public String[] getRecentMapLocData() {
        try (Cursor cursor = getReadableDatabase().query("recent_map_loc", new String[]{"location"}, null, null, null, null, "id DESC")) {
            if (cursor.getCount() == 0) {
                return null;
            }
            String[] locations = new String[cursor.getCount()];
            // moveToNext starts before the first row, so i runs from 0 to count−1; with ids 1, 2
            // and 3, the array is filled with rows 3, 2 and 1.
            for (int i = 0; cursor.moveToNext(); i++) {
                locations[i] = cursor.getString(0);
            }
            return locations;
        }
    }

    public void deleteRideLoc() {
        getWritableDatabase().delete("recent_map_loc", null, null);
    }
}
