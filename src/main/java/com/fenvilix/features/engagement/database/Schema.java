/*
 * Holds the engagement feature's database as one shared instance at schema version 5. Table
 * creation and every version upgrade are delegated to MessageDao.
 */
package com.fenvilix.features.engagement.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenvilix.features.engagement.database.dao.MessageDao;
import com.fenvilix.framework.database.base.BaseSchema;

public class Schema extends BaseSchema {

    // ------------------------------------------------------------------------
    // Attributes
    // ------------------------------------------------------------------------
    public static final String SCHEMA_NAME = "ENGAGEMENT";
    public static final String LOG_NAME = "Engagement_schema";
    public static final int SCHEMA_VERSION = 5;

    /**
     * The field is volatile to pair with the double check in getInstance, so other threads see a
     * fully built instance.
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
                    // The first caller's context is passed to the base class as is. Later calls
                    // ignore their context argument.
                    instance = new Schema(context);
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
        // A new MessageDao is built from the base class's application context for each callback.
        new MessageDao(getApplicationContext()).createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // MessageDao receives both versions in one call, for example 3 and 5 when two versions are
        // skipped. It alone decides which steps run between them.
        new MessageDao(getApplicationContext()).upgrade(db, oldVersion, newVersion);
    }
}
