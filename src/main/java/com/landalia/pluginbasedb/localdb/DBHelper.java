/*
 * SQLite store for splash statements. getInstance hands out one helper built on the application
 * context. The first getReadableDatabase call creates the database and runs onCreate, which builds
 * the table and inserts the seed rows. getAllSplashState then maps each row into a
 * SplashStatements object.
 */
package com.landalia.pluginbasedb.localdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.landalia.pluginbasedb.bmobdb.bean.SplashStatements;

import java.util.ArrayList;
import java.util.List;

/**
 * Local table of splash statements and their text colours, seeded when first created.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "plugin_base_local.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_SPLASH = "splash_statements";
    private static final String COL_STATEMENTS = "statements";
    private static final String COL_TXT_COLOR = "txt_color";

    /**
     * Each row is {statement, colour}, in the column order of the INSERT. Rows are inserted only
     * in onCreate, so edits here reach only a freshly created database.
     */
    private static final String[][] SEED = {
            {"遇见你，是我这辈子最美的意外。", "#E91E63"},
            {"想和你一起，把平凡的日子过成诗。", "#9C27B0"},
            {"你是我藏在心底的温柔。", "#3F51B5"},
            {"往后余生，风雪是你，平淡是你。", "#009688"},
            {"喜欢你，是我做过最勇敢的事。", "#FF5722"}
    };

    private static DBHelper instance;

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold an activity.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SPLASH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_STATEMENTS + " TEXT, " + COL_TXT_COLOR + " TEXT)");
        for (String[] row : SEED) {
            // The two row values bind to the two placeholders, so quotes inside statements need no
            // escaping.
            db.execSQL("INSERT INTO " + TABLE_SPLASH + " (" + COL_STATEMENTS + ", " + COL_TXT_COLOR
                    + ") VALUES (?, ?)", row);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every row of the statements table.
     */
    public List<SplashStatements> getAllSplashState() {
        List<SplashStatements> list = new ArrayList<>();
        // There is no ORDER BY, so the query does not specify the order of the returned rows.
        Cursor cursor = getReadableDatabase().query(TABLE_SPLASH,
                new String[]{COL_STATEMENTS, COL_TXT_COLOR}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SplashStatements statements = new SplashStatements();
                statements.setStatements(cursor.getString(0));
                statements.setTxtColor(cursor.getString(1));
                list.add(statements);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
