// Stand-in for LitePal's start-up class: keeps the application context and opens the
// "litepal.db" database that the small ORM in org.litepal.crud.DataSupport works on. Written for
// this project.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {
    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    /**
     * Called once from the application's onCreate.
     */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sDatabase = new SQLiteOpenHelper(sContext, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made when first needed.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return sDatabase;
    }
}
