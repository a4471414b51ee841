/*
 * Defines the Diagnostics SQLite database and hands the table work to five DAOs. getInstance
 * lazily builds one shared Schema, and BatteryDao opens its readable and writable connections
 * through that instance. When the database is created, each DAO creates its table in the given
 * database. On a version change, each DAO's upgrade is called with the old and new versions.
 */
package com.fenvilix.healthchecker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenvilix.framework.database.base.BaseSchema;
import com.fenvilix.healthchecker.database.dao.BatteryDao;
import com.fenvilix.healthchecker.database.dao.DataUsageDao;
import com.fenvilix.healthchecker.database.dao.EventDao;
import com.fenvilix.healthchecker.database.dao.HistoryDao;
import com.fenvilix.healthchecker.database.dao.ProcessDao;

/**
 * Database schema and initialisation
 */
public class Schema extends BaseSchema {
    public static final String LOG_NAME = "Diagnostics_schema";

    public static final String SCHEMA_NAME = "Diagnostics";

    /*
     * Schema version.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Volatile, so a thread that reads a non-null value also sees a fully constructed Schema; the
     * double-checked lock in getInstance depends on this.
     */
    public static volatile Schema instance = null;

    /**
     * The first check avoids taking the lock once the instance exists. The second check, inside
     * the lock, stops two threads that both passed the first check from building two instances.
     */
    public static Schema getInstance(final Context aContext) {
        if (instance == null) {
            synchronized (Schema.class) {
                if (instance == null) {
                    instance = new Schema(aContext);
                }
            }
        }
        return instance;
    }

    /**
     * Unlike getInstance, this builds a new Schema on every call and leaves the shared instance
     * untouched.
     */
    public static Schema instance(final Context aContext) { return new Schema(aContext); }

    private Schema(final Context aContext) { super(aContext, SCHEMA_NAME, null, SCHEMA_VERSION); }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created in this order against the db argument, inside the creation callback.
        new BatteryDao(getApplicationContext()).createTable(db);
        new DataUsageDao(getApplicationContext()).createTable(db);
        new ProcessDao(getApplicationContext()).createTable(db);
        new EventDao(getApplicationContext()).createTable(db);
        new HistoryDao(getApplicationContext()).createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every DAO's upgrade is called whatever the versions are; BatteryDao's own upgrade does
        // nothing.
        new BatteryDao(getApplicationContext()).upgrade(db, oldVersion, newVersion);
        new DataUsageDao(getApplicationContext()).upgrade(db, oldVersion, newVersion);
        new ProcessDao(getApplicationContext()).upgrade(db, oldVersion, newVersion);
        new EventDao(getApplicationContext()).upgrade(db, oldVersion, newVersion);
        new HistoryDao(getApplicationContext()).upgrade(db, oldVersion, newVersion);
    }
}
