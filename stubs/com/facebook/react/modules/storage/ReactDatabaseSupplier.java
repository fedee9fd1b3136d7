// Stand-in for React Native's ReactDatabaseSupplier: AsyncStorage's SQLite database "RKStorage",
// whose table catalystLocalStorage the JavaScript app writes its persisted state to.
package com.facebook.react.modules.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReactDatabaseSupplier extends SQLiteOpenHelper {
    private static ReactDatabaseSupplier sReactDatabaseSupplierInstance;
    private static Context sContext;

    private ReactDatabaseSupplier(Context context) {
        super(context, "RKStorage", null, 1);
    }

    public static ReactDatabaseSupplier getInstance(Context context) {
        // One helper for each application, so that a new application gets its own database.
        if (sContext != context.getApplicationContext()) {
            sContext = context.getApplicationContext();
            sReactDatabaseSupplierInstance = new ReactDatabaseSupplier(sContext);
        }
        return sReactDatabaseSupplierInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
