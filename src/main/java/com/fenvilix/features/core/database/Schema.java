/*
 * Opens the core feature's SQLite database as a single shared instance. When the database is
 * created or upgraded, it hands the table work to LoginDao and then to DeviceDao. Callers reach it
 * only through getInstance, which LoginDao's constructor also uses.
 */
package com.fenvilix.features.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenvilix.features.core.database.dao.DeviceDao;
import com.fenvilix.features.core.database.dao.LoginDao;
import com.fenvilix.framework.database.base.BaseSchema;

public class Schema extends BaseSchema {

    // ------------------------------------------------------------------------
    // Attributes
    // ------------------------------------------------------------------------
    public static final String SCHEMA_NAME = "Device";
    /**
     * Evaluates to "Device_schema", which LoginDao uses as its log tag.
     */
    public static final String LOG_NAME = SCHEMA_NAME + "_schema";
    public static final int SCHEMA_VERSION = 1;
    /**
     * The field is volatile so that a thread seeing a non-null value also sees a fully built
     * object. The unlocked first check in getInstance relies on this.
     */
    static volatile Schema instance = null;

    // ------------------------------------------------------------------------
    // Constructors and Helpers
    // ------------------------------------------------------------------------
    private Schema(Context context) {
        super(context, SCHEMA_NAME, null, SCHEMA_VERSION);
    }

    public static Schema getInstance(Context context) {
        if (instance == null) {
            synchronized (Schema.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from building two instances. Only the application-wide context
                    // is kept, and the context passed on any later call is ignored.
                    instance = new Schema(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------------
    // Overrides
    // ------------------------------------------------------------------------
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All Create Table statements.
        new LoginDao(this).createTable(db);
        // Tables are created in this order inside the same callback, using the database object
        // handed in rather than opening another.
        new DeviceDao(this).createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All Upgrade table statements.
        new LoginDao(this).upgrade(db, oldVersion, newVersion);
        // Each DAO receives both version numbers and decides its own steps. LoginDao's upgrade is
        // empty.
        new DeviceDao(this).upgrade(db, oldVersion, newVersion);
    }

}
