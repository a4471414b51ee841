package com.fenvilix.features.metrics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenvilix.features.metrics.database.Schema;
import com.fenvilix.features.metrics.database.model.UploadItem;
import com.fenvilix.framework.database.DBUtils;
import com.fenvilix.framework.database.base.BaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Queue of pending uploads. Each row holds a class name, a payload, a retry count and the earliest
 * time it may run.
 */
public class UploadDao extends BaseDao {
    public static final String TABLE_NAME = "UPLOAD_TABLE";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_CLAZZ = "CLAZZ";
    public static final String COLUMN_DATA = "DATA";
    public static final String COLUMN_RETRIES = "RETRIES";
    public static final String COLUMN_RUNAFTER = "RUNAFTER";
    public static final String COLUMN_CREATED = "CREATED";
    /**
     * RUNAFTER defaults to the insert time, so new items are due at once. CREATED drives both
     * ordering and the seven-day purge.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_CLAZZ + " text not null," +
            COLUMN_DATA + " text not null," +
            COLUMN_RETRIES + " integer default 0," +
            COLUMN_RUNAFTER + " datetime DEFAULT CURRENT_TIMESTAMP," +
            COLUMN_CREATED + " datetime DEFAULT CURRENT_TIMESTAMP" +
            ");";

    public UploadDao(Context context) {
        super(context, Schema.getInstance(context), TABLE_NAME);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // create table structure(s)
        Log.d(Schema.LOG_NAME, "Creating " + TABLE_NAME + " table");
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Returns true even when no row has this id.
     */
    public boolean delete(long id) {
        try {
            schema.getWritableDatabase().delete(TABLE_NAME, COLUMN_ID + "=" + id, null);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * CURRENT_TIMESTAMP and datetime('now') are both UTC text in SQLite, so this compares like
     * with like. It removes items created seven or more days ago.
     */
    public boolean deleteWeekOldItems() {
        try {
            final int deleted = schema.getWritableDatabase().delete(TABLE_NAME,
                    COLUMN_CREATED + " <= datetime('now', '-7 days')",
                    null);
            Log.d(TABLE_NAME, "Deleted " + deleted + " items");
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns due items, newest first. A limit of 0 or less means no limit. Returns null on any
     * error and an empty list when nothing is due. The column indexes depend on the table order
     * ID, CLAZZ, DATA, RETRIES, RUNAFTER, and datetime is read from RUNAFTER.
     */
    public List<UploadItem> getItems(int limit) {
        Cursor cursor = null;

        try {
            List<UploadItem> rows = new ArrayList<>();
            String sql = "select * from " + TABLE_NAME + " where " +
                    COLUMN_RUNAFTER + " <= datetime('now') " +
                    "order by " + COLUMN_CREATED + " desc";

            if(limit > 0)
                sql += " limit " + limit;

            cursor = schema.getReadableDatabase().rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                UploadItem row = new UploadItem();
                row.id = cursor.getLong(0);
                row.clazz = cursor.getString(1);
                row.data = cursor.getString(2);
                row.retries = cursor.getInt(3);
                row.datetime = sdf.parse(cursor.getString(4));
                rows.add(row);
            }

            return rows;
        } catch (Exception ex) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only class and payload are set. RETRIES starts at 0, and RUNAFTER and CREATED start at the
     * insert time. Returns -1 on failure.
     */
    public long insert(UploadItem item) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CLAZZ, item.clazz);
            values.put(COLUMN_DATA, item.data);
            return schema.getWritableDatabase().insert(TABLE_NAME, null, values);
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Leaves RUNAFTER unchanged; use updateRunAfter to delay a retry.
     */
    public boolean update(UploadItem item) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CLAZZ, item.clazz);
            values.put(COLUMN_DATA, item.data);
            values.put(COLUMN_RETRIES, item.retries);

            return schema.getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + "= ?", new String[]{item.id + ""}) > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Pushes the item 300,000 ms (five minutes) into the future. getItems compares this as text
     * against datetime('now'), so sdf's output must use the same layout and UTC.
     */
    public boolean updateRunAfter(UploadItem item) {
        final long fiveMinutesInMilliseconds = 300000;
        long runAfter = new Date().getTime() + fiveMinutesInMilliseconds;
        String formattedRunafter = sdf.format(new Date(runAfter));

        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_RUNAFTER, formattedRunafter);

            return schema.getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + "= ?", new String[]{item.id + ""}) > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLite cannot ADD COLUMN with a CURRENT_TIMESTAMP default, so the table is rebuilt:
        // create, copy, drop, rename.
        if (!DBUtils.columnExists(db, UploadDao.TABLE_NAME, UploadDao.COLUMN_RUNAFTER)) {
            String recreateUploadTableQuery = "CREATE TABLE IF NOT EXISTS new_" + TABLE_NAME + "(" +
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_CLAZZ + " text not null," +
                    COLUMN_DATA + " text not null," +
                    COLUMN_RETRIES + " integer default 0," +
                    COLUMN_RUNAFTER + " datetime DEFAULT CURRENT_TIMESTAMP," +
                    COLUMN_CREATED + " datetime DEFAULT CURRENT_TIMESTAMP" +
                    ");";

            db.execSQL(recreateUploadTableQuery);

            // SELECT * assumes the old table has exactly ID, CLAZZ, DATA, RETRIES, CREATED in that
            // order. Copied rows get the default RUNAFTER, so they are due at once.
            db.execSQL("INSERT INTO new_" + TABLE_NAME + "(ID, CLAZZ, DATA, RETRIES, CREATED) " +
                    "SELECT * FROM " +
                    TABLE_NAME + ";");
            db.execSQL("DROP TABLE " + TABLE_NAME);
            db.execSQL("ALTER TABLE new_"+ TABLE_NAME +" RENAME TO " + TABLE_NAME);
        }
    }
}
