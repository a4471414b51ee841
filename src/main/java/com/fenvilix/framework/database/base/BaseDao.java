package com.fenvilix.framework.database.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvilix.framework.date.SimpleDateFormatThreadSafe;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base for one table's data access. It holds the shared schema, the table name and a per-instance
 * lock.
 */
public abstract class BaseDao extends ContextWrapper
{


    /**
     * A single formatter is shared by all subclasses. Timestamps are written in UTC with
     * millisecond precision, e.g. "2000-01-01 12:00:00.000". Locale.ENGLISH keeps the digits
     * independent of the device locale.
     */
    protected static final SimpleDateFormat sdf = new SimpleDateFormatThreadSafe("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    /** The schema. */
    protected final BaseSchema schema;

    /** The lock. */
    protected final Object lock;

    /** The table name. */
    protected final String tableName;

    /**
     * The constructor.
     *
     * @param context the context
     */
    public BaseDao(Context context, BaseSchema schema, String tableName)
    {
        super(context);
        this.schema = schema;
        this.tableName = tableName;
        // Each DAO instance gets its own lock object, so two instances for the same table do not
        // exclude each other.
        lock = new Object();
    }

    static {
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The count.
     *
     * @return the quantity of rows in this table, or -1 on error
     */
    public int count()
    {
        Cursor cursor = null;
        try
        {
            cursor = schema
                    .getReadableDatabase()
                    .rawQuery("select count(*) from " + tableName, null);
            // count(*) always yields exactly one row. Any failure lands in the catch, and the
            // cursor is closed on every path.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
        catch (Exception e)
        {
            return -1;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Create table.
     *
     * @param db the db
     */
    public abstract void createTable(SQLiteDatabase db);

    /**
     * Upgrade.
     *
     * @param db         the db
     * @param oldVersion the old version
     * @param newVersion the new version
     */
    public abstract void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Returns the schema's cached writable handle.
     */
    public SQLiteDatabase getDatabase()
    {
        return schema.getWritableDatabase();
    }

}
