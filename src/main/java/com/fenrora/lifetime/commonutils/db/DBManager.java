/*
 * Singleton owner of one SQLiteOpenHelper over lifetime.db: create returns the shared instance,
 * and getDatabase opens the writable database on demand, which SQLiteTemplate wraps for every
 * query. onCreate builds all three tables the first time the file is opened. onUpgrade does
 * nothing, so raising DB_VERSION alone changes no table.
 */
package com.fenrora.lifetime.commonutils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database and its tables: cities searched for the location (location_city_list),
 * the service cities with their codes (city_code_list) and the mall's search history
 * (mall_his_search).
 */
public class DBManager {

    private static final String DB_NAME = "lifetime.db";
    /**
     * Raising this runs the empty onUpgrade on existing databases, so a table added only to
     * onCreate appears on fresh installs only.
     */
    private static final int DB_VERSION = 1;
    private static DBManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DBManager(Context context) {
        // Keeps the application context, so the helper does not hold an activity alive.
        this.context = context.getApplicationContext();
        helper = new SQLiteOpenHelper(this.context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE location_city_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_name TEXT)");
                db.execSQL("CREATE TABLE city_code_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_code TEXT, city_name TEXT)");
                db.execSQL("CREATE TABLE mall_his_search (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, key_word TEXT, date_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBManager create(Context context) {
        // The context check compares references; with the same application context the existing
        // instance, and so its open helper, is reused.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // The first call creates or opens the file and runs onCreate if needed; later calls get
        // the helper's cached open database.
        return helper.getWritableDatabase();
    }
}
