package com.fenvilix.features.metrics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenvilix.features.metrics.database.dao.OutcomeDao;
import com.fenvilix.features.metrics.database.dao.UploadDao;
import com.fenvilix.framework.database.base.BaseSchema;

/**
 * SQLite helper for the Metrics database, which holds the upload queue and outcome tables.
 */
public class Schema extends BaseSchema {
    public static final String LOG_NAME = "Metrics_schema";
    public static final String SCHEMA_NAME = "Metrics";
    /**
     * Raising this runs onUpgrade. The DAOs decide what to change by inspecting columns, not by
     * version numbers.
     */
    public static final int SCHEMA_VERSION = 3;

    static volatile Schema instance;

    /**
     * Double-checked locking on a volatile field. The context passed on the first call is the one
     * kept.
     */
    public static Schema getInstance(Context context) {
        if (Schema.instance == null) {
            synchronized (Schema.class) {
                if (Schema.instance == null) {
                    Schema.instance = new Schema(context);
                }
            }
        }

        return Schema.instance;
    }

    private Schema(Context context) {
        super(context, SCHEMA_NAME, null, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        UploadDao uploadDao = new UploadDao(getApplicationContext());
        uploadDao.createTable(db);

        OutcomeDao outcomeDao = new OutcomeDao(getApplicationContext());
        outcomeDao.createTable(db);
    }

    /**
     * Each DAO checks which columns exist, so the upgrade steps are safe to repeat for any
     * oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        UploadDao uploadDao = new UploadDao(getApplicationContext());
        uploadDao.upgrade(db, oldVersion, newVersion);

        OutcomeDao outcomeDao = new OutcomeDao(getApplicationContext());
        outcomeDao.upgrade(db, oldVersion, newVersion);
    }
}
