// Stand-in for React Native's AsyncLocalStorageUtil: reads one item of AsyncStorage, which keeps
// each item in table catalystLocalStorage.
package com.facebook.react.modules.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AsyncLocalStorageUtil {

    /**
     * Returns the value stored under key, or null when there is none.
     */
    public static String getItemImpl(SQLiteDatabase db, String key) {
        Cursor cursor = db.query("catalystLocalStorage", new String[]{"value"}, "key=?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
