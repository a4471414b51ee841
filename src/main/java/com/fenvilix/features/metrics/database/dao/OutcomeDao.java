package com.fenvilix.features.metrics.database.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.features.metrics.database.Schema;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.database.DBUtils;
import com.fenvilix.framework.database.base.BaseDao;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Stores one outcome per feature. Feature names are upper-cased on write and matched with upper()
 * on read, so lookups ignore case.
 */
public class OutcomeDao extends BaseDao {
    public static final String TABLE_NAME = "OUTCOME_TABLE";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_FEATURE = "FEATURE";
    public static final String COLUMN_STATE = "STATE";
    public static final String COLUMN_STEP = "STEP";
    public static final String COLUMN_DATA = "DATA";
    public static final String COLUMN_TIMESTAMP = "TIMESTAMP";
    /**
     * TIMESTAMP defaults to the insert time; insert never sets it.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_FEATURE + " text not null," +
            COLUMN_STATE + " text not null," +
            COLUMN_STEP + " text," +
            COLUMN_DATA + " text," +
            COLUMN_TIMESTAMP + " datetime DEFAULT CURRENT_TIMESTAMP" +
            ");";

    public OutcomeDao(Context context) {
        super(context, Schema.getInstance(context), TABLE_NAME);
    }

    public static Gson getGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setDateFormat("'@D:'yyyy-MM-dd'T'HH:mm:ss")
                .create();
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
            AnalyticsTracker.sendException(getApplicationContext(), "DATABASE EXCEPTION",
                    new SettingsAdapter(getApplicationContext()).getTagCode() , ex);
            return false;
        }
    }

    /**
     * A null feature throws inside the try, so the method returns false.
     */
    public boolean delete(String feature) {
        try {
            schema.getWritableDatabase().delete(TABLE_NAME, "upper(" + COLUMN_FEATURE + ") = ?", new String[] { feature.toUpperCase() + ""});
            return true;
        } catch (Exception ex) {
            AnalyticsTracker.sendException(getApplicationContext(), "DATABASE EXCEPTION",
                    new SettingsAdapter(getApplicationContext()).getTagCode() , ex);
            return false;
        }
    }

    /**
     * Returns null when no row matches, and also on any error. For example, a STATE text that is
     * not a State name makes valueOf throw, which is caught.
     */
    @SuppressLint("SimpleDateFormat")
    public Outcome getItem(String feature)
    {
        Cursor cursor = null;

        try {
            cursor = schema.getReadableDatabase().rawQuery("select " + COLUMN_ID + "," + COLUMN_FEATURE + "," + COLUMN_STATE + "," + COLUMN_STEP + "," + COLUMN_DATA + "," + COLUMN_TIMESTAMP +
                    " from " + TABLE_NAME + " where upper(" + COLUMN_FEATURE + ") = ?", new String[] { feature.toUpperCase() + ""});
            if(!cursor.moveToFirst()) return null;

            Outcome item = new Outcome();
            item.id = cursor.getLong(0);
            item.feature = cursor.getString(1);
            item.state = Outcome.State.valueOf(cursor.getString(2));
            item.step = cursor.getString(3);

            // With an Object value type, Gson gives back strings, doubles, booleans, lists and
            // maps. Dates come back only as "@D:" strings, which are converted below.
            Type gsonHashMapType = new TypeToken<HashMap<String, Object>>(){}.getType();
            item.data = getGson().fromJson(cursor.getString(4), gsonHashMapType);
            item.datetime = sdf.parse(cursor.getString(5));

            if (item.data != null) {
                // Replacing the value of an existing key is not a structural change to a HashMap,
                // so it does not break this keySet iteration.
                for (String key : item.data.keySet()) {
                    Object value = item.data.get(key);
                    if (value instanceof String) {
                        String stringValue = (String)value;
                        if (stringValue.startsWith("@D:")) {
                            // A value that fails to parse is reported and left as the original
                            // string.
                            SimpleDateFormat f = new SimpleDateFormat("'@D:'yyyy-MM-dd'T'HH:mm:ss");
                            try {
                                Date date = f.parse(stringValue);
                                item.data.put(key, date);
                            } catch (ParseException ex) {
                                AnalyticsTracker.sendException(getApplicationContext(),"PARSE EXCEPTION",
                                        new SettingsAdapter(getApplicationContext()).getTagCode() , ex);
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }

            return item;
        } catch (Exception ex) {
            AnalyticsTracker.sendException(getApplicationContext(),"DATABASE EXCEPTION",
                    new SettingsAdapter(getApplicationContext()).getTagCode() , ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns the new row id, or -1 on failure. A null feature or state throws here and also
     * yields -1.
     */
    public long insert(Outcome item) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_FEATURE, item.feature.toUpperCase());
            values.put(COLUMN_STATE, item.state.toString());
            values.put(COLUMN_STEP, item.step);

            Type gsonHashMapType = new TypeToken<HashMap<String, Object>>(){}.getType();
            values.put(COLUMN_DATA, getGson().toJson(item.data, gsonHashMapType));

            return schema.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
        } catch (Exception ex) {
            AnalyticsTracker.sendException(getApplicationContext(),"DATABASE EXCEPTION",
                    new SettingsAdapter(getApplicationContext()).getTagCode() , ex);
            return -1;
        }
    }

    /**
     * Overwrites every column of the row with item.id, including TIMESTAMP from item.datetime.
     * Returns false when no row matched or on any error.
     */
    public boolean update(Outcome item) {
        try {
            long affected = 0;

            Long longID = Long.valueOf(item.id + "");
            if (longID != null) {
                SQLiteStatement statement = schema.getWritableDatabase().compileStatement("update " +
                        TABLE_NAME + " set " + COLUMN_FEATURE + "=?," + COLUMN_STATE + "=?," + COLUMN_STEP + "=?," + COLUMN_DATA + "=?," + COLUMN_TIMESTAMP + "=? " +
                        " where " + COLUMN_ID + "=?");
                try {

                statement.bindString(1, item.feature.toUpperCase());
                statement.bindString(2, item.state.toString());
                try {
                    // bindString rejects null, so a missing step is stored as "".
                    statement.bindString(3, (item.step != null ? item.step : ""));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Type gsonHashMapType = new TypeToken<HashMap<String, Object>>(){}.getType();
                statement.bindString(4, getGson().toJson(item.data, gsonHashMapType));
                statement.bindString(5, sdf.format(item.datetime));
                statement.bindLong(6, item.id);
                affected = statement.executeUpdateDelete();
                } finally {
                    statement.close();
                }
            }

            return (affected > 0);
        } catch (Exception ex) {
            AnalyticsTracker.sendException(getApplicationContext(),
                    "DATABASE EXCEPTION", new SettingsAdapter(getApplicationContext()).getTagCode() , ex);
            return false;
        }
    }

    /**
     * A table without DATA is dropped and recreated, which loses its rows. Recreating first means
     * the new table already has STEP, so the ALTER below is skipped.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // create or upgrade table structure(s)
        if (!DBUtils.columnExists(db, OutcomeDao.TABLE_NAME, OutcomeDao.COLUMN_DATA)) {
            Log.d("OutcomeSchema", "Recreating table");
            db.execSQL("DROP TABLE " + OutcomeDao.TABLE_NAME);
            OutcomeDao dao = new OutcomeDao(getApplicationContext());
            dao.createTable(db);
        }

        if (!DBUtils.columnExists(db, OutcomeDao.TABLE_NAME, OutcomeDao.COLUMN_STEP)) {
            db.execSQL("ALTER TABLE " + OutcomeDao.TABLE_NAME + " ADD COLUMN " + OutcomeDao.COLUMN_STEP + " text");
        }
    }
}
