/*
 * Stores battery readings in BATTERY_TABLE as a chain of periods and derives charge and level
 * statistics from them. addReading closes the newest stored period using the incoming reading's
 * time, level and voltage, then inserts the new period, numbering runs of the same type with a
 * group id. createStats aggregates only closed periods, meaning duration above 0, that start on or
 * before a reporting date, using three SQL queries. createStats, getItems, insert, update and
 * delete catch their own exceptions, log them and return null, -1, 0 or false.
 */
package com.fenvilix.healthchecker.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenvilix.framework.database.base.BaseDao;
import com.fenvilix.healthchecker.database.Schema;
import com.fenvilix.healthchecker.database.model.Battery;
import com.fenvilix.healthchecker.stats.dto.BatteryStats;
import com.fenvilix.healthchecker.utils.MeasurementUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BatteryDao extends BaseDao {
    public static final String TABLE_NAME = "BATTERY_TABLE";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_TYPE = "TYPE";
    public static final String COLUMN_EVENT = "EVENT";
    public static final String COLUMN_GROUP_ID = "GROUP_ID";
    public static final String COLUMN_START_TIME = "START_TIME";
    public static final String COLUMN_END_TIME = "END_TIME";
    public static final String COLUMN_DURATION = "DURATION";
    public static final String COLUMN_LEVEL_START = "LEVEL_START";
    public static final String COLUMN_LEVEL_END = "LEVEL_END";
    public static final String COLUMN_LEVEL_DELTA = "LEVEL_DELTA";
    public static final String COLUMN_VOLTAGE_START = "VOLTAGE_START";
    public static final String COLUMN_VOLTAGE_END = "VOLTAGE_END";
    public static final String COLUMN_DISCHARGE_RATE = "DISCHARGE_RATE";

    /**
     * GROUP_ID numbers consecutive periods of one type. END_TIME and the end columns are filled in
     * when the next reading arrives. DISCHARGE_RATE is written only by update.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS BATTERY_TABLE("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_TYPE + " text not null,"
            + COLUMN_EVENT + " text not null,"
            + COLUMN_GROUP_ID + " int,"
            + COLUMN_START_TIME + " datetime not null,"
            + COLUMN_END_TIME + " datetime,"
            + COLUMN_DURATION + " int ,"
            + COLUMN_LEVEL_START + " int ,"
            + COLUMN_LEVEL_END + " int ,"
            + COLUMN_LEVEL_DELTA + " int ,"
            + COLUMN_VOLTAGE_START + " int ,"
            + COLUMN_VOLTAGE_END + " int ,"
            + COLUMN_DISCHARGE_RATE + " double "
            + ");";

    public static final String TAG = "BatteryDao";

    public BatteryDao(Context context) {
        super(context, Schema.getInstance(context), TABLE_NAME);
    }

    @Override public void createTable(SQLiteDatabase db) {
        Log.d(Schema.LOG_NAME, "Creating " + TABLE_NAME + " table");
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Example: the latest row is DISCHARGING in group 4 with levelStart 80, and a CHARGING reading
     * arrives with levelStart 70. The latest row gets levelEnd 70, levelDelta -10 and a discharge
     * rate, and the new row is inserted in group 5. The synchronized modifier locks only this DAO
     * instance, so callers holding separate instances are not serialized against each other.
     */
    public synchronized boolean addReading(Battery reading) {
        Battery lastReading = getLatest();
        if (lastReading != null) {
            lastReading.endTime = new Date();
            lastReading.duration = MeasurementUtils.calcDuration(lastReading.startTime, lastReading.endTime);
            lastReading.levelEnd = reading.levelStart;
            lastReading.voltageEnd = reading.voltageStart;
            lastReading.levelDelta = lastReading.levelEnd - lastReading.levelStart;

            // The rate is 60 times the level change divided by the duration. For example, a
            // levelDelta of -6 over a duration of 30 gives -12.0. Charging periods get no rate.
            if (lastReading.type == Battery.Type.DISCHARGING) {
                /* calculate discharge rate */
                lastReading.dischargeRate = 60.0 * lastReading.levelDelta / lastReading.duration;
            }
            update(lastReading);

            // A first reading, with no earlier row, keeps the groupId it arrived with.
            reading.groupId = lastReading.groupId;
            // A change of type starts a new group; the same type continues the previous group
            // number.
            if (!reading.type.equals(lastReading.type)) {
                reading.groupId++;
            }
        }
        insert(reading);

        // Returns true even when update or insert failed, because both only log their errors.
        return true;
    }

    /**
     * Returns null if any query or type lookup throws, after the open cursor is closed.
     */
    public BatteryStats createStats(Date reportingDate) {
        BatteryStats stats = null;
        Cursor cursor = null;
        SQLiteDatabase mydb = null;
        try {
            stats = new BatteryStats();

            mydb = schema.getReadableDatabase();

            // Grouped by GROUP_ID, so each result row summarizes one run of consecutive charging
            // periods. Rows with zero duration are left out.
            String query = "select "
                    + COLUMN_GROUP_ID
                    + ", count(*), "
                    + "sum(" + COLUMN_DURATION + "), "
                    + "min(" + COLUMN_DURATION + "), "
                    + "max(" + COLUMN_DURATION + "), "
                    + "avg(" + COLUMN_DURATION + ") "
                    + "from " + TABLE_NAME + " where " + COLUMN_DURATION + " > 0 and "
                    + "TYPE = ? and START_TIME <= ? group by 1";
            cursor = mydb.rawQuery(query, new String[]{Battery.Type.CHARGING.toString(), sdf.format(reportingDate)});

            Integer chargeCount = null;
            Integer totalChargeTime = null;
            Integer minChargeTime = null;
            Integer maxChargeTime = null;
            Integer avgChargeTime = null;

            // number of charge groups summed into avgChargeTime
            int count = 1;
            // Folds the per-group rows into one result. Counts and totals are added, min and max
            // keep the extremes, and the group averages are summed and then divided by count. With
            // group averages 100 and 200, avgChargeTime becomes 300 / 2 = 150, an average of
            // averages that is not weighted by period count.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                chargeCount = cursor.getInt(1);
                totalChargeTime = cursor.getInt(2);
                minChargeTime = cursor.getInt(3);
                maxChargeTime = cursor.getInt(4);
                avgChargeTime = cursor.getInt(5);

                for (int i = 1; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    chargeCount += cursor.getInt(1);
                    totalChargeTime += cursor.getInt(2);
                    if (cursor.getInt(3) < minChargeTime)
                        minChargeTime = cursor.getInt(3);
                    if (cursor.getInt(4) > maxChargeTime)
                        maxChargeTime = cursor.getInt(4);
                    avgChargeTime += cursor.getInt(5);
                    count++;
                }
            }
            cursor.close();

            // When no charging rows match, all five charge fields stay null.
            stats.chargeCount = chargeCount;
            stats.totalChargeTime = totalChargeTime;
            stats.minChargeTime = minChargeTime;
            stats.maxChargeTime = maxChargeTime;
            stats.avgChargeTime = (avgChargeTime != null) ? avgChargeTime / (count > 0 ? count : 1) : null;

            // An aggregate without group by returns exactly one row even when nothing matches,
            // with NULL values. The isNull checks turn those NULLs into null fields. This query
            // covers both charging and discharging rows.
            query = "select "
                    + " min(" + COLUMN_LEVEL_END + "), "
                    + "max(" + COLUMN_LEVEL_END + "), "
                    + "avg(" + COLUMN_LEVEL_END + ") "
                    + "from " + TABLE_NAME + " where " + COLUMN_DURATION + " > 0 and "
                    + "START_TIME <= ?";
            cursor = mydb.rawQuery(query, new String[]{sdf.format(reportingDate)});

            if (cursor.getCount() == 1) {
                cursor.moveToPosition(0);
                stats.minLevel = !cursor.isNull(0) ? cursor.getInt(0) : null;
                stats.maxLevel = !cursor.isNull(1) ? cursor.getInt(1) : null;
                stats.avgLevel = !cursor.isNull(2) ? cursor.getInt(2) : null;
            }
            cursor.close();

            // Returns one row per type and group. Each group's average delta is added to a
            // per-type sum, which is later divided by the number of groups of that type.
            query = "select "
                    + COLUMN_TYPE + ","
                    + COLUMN_GROUP_ID + ", "
                    + "avg(" + COLUMN_LEVEL_DELTA + "), "
                    + "avg(" + COLUMN_DISCHARGE_RATE + ") "
                    + "from " + TABLE_NAME + " where " + COLUMN_DURATION + " > 0 and "
                    + "START_TIME <= ? group by 1,2";
            cursor = mydb.rawQuery(query, new String[]{sdf.format(reportingDate)});
            int chargingCount = 0;
            int dischargingCount = 0;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // A TYPE value that is not a Battery.Type name throws here, making the whole
                // method return null.
                switch (Battery.Type.valueOf(cursor.getString(0))) {
                    case CHARGING:
                        chargingCount++;
                        stats.chargeAvgDelta = (stats.chargeAvgDelta != null) ? stats.chargeAvgDelta + cursor.getInt(2) : cursor.getInt(2);
                        break;
                    case DISCHARGING:
                        dischargingCount++;
                        stats.dischargeAvgDelta = (stats.dischargeAvgDelta != null) ? stats.dischargeAvgDelta + cursor.getInt(2) : cursor.getInt(2);

                        // Each discharging group overwrites averageCapacity, so the last group in
                        // cursor order decides it. A rate of -2.0 gives round(100 / -2.0) = -50,
                        // stored as 50. A rate of 0 leaves the field as it was.
                        double dischargeRate = cursor.getDouble(3);
                        if (dischargeRate != 0) stats.averageCapacity = (int) Math.abs(Math.round(100.0 / dischargeRate));
                        break;
                }
            }
            // Integer division truncates the result: group deltas of 15 and 20 give 35 / 2 = 17.
            stats.chargeAvgDelta = (stats.chargeAvgDelta != null) ? stats.chargeAvgDelta / (chargingCount > 0 ? chargingCount : 1) : null;
            stats.dischargeAvgDelta = (stats.dischargeAvgDelta != null) ? stats.dischargeAvgDelta / (dischargingCount > 0 ? dischargingCount : 1) : null;

            return stats;
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        } finally {
            // Closes whichever cursor is still assigned; the first two cursors were already closed
            // explicitly before the variable was reused.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @SuppressWarnings("resource")
    public List<Battery> getItems(int limit) {
        List<Battery> readings = null;
        Battery reading = null;
        Cursor cursor = null;
        SQLiteDatabase mydb = null;
        String orderBy = "order by " + COLUMN_START_TIME + " desc";
        try {
            readings = new ArrayList<Battery>();

            mydb = schema.getReadableDatabase();

            String query = "select "
                    + COLUMN_ID + ","
                    + COLUMN_TYPE + ","
                    + COLUMN_EVENT + ","
                    + COLUMN_GROUP_ID + ","
                    + COLUMN_START_TIME + ","
                    + COLUMN_END_TIME + ","
                    + COLUMN_DURATION + ","
                    + COLUMN_LEVEL_START + ","
                    + COLUMN_LEVEL_END + ","
                    + COLUMN_LEVEL_DELTA + ","
                    + COLUMN_VOLTAGE_START + ","
                    + COLUMN_VOLTAGE_END + " "
                    + "from " + TABLE_NAME + " ";

            // With limit 1 the query ends in "order by START_TIME desc limit 1", which is what
            // getLatest relies on.
            String queryLimit = limit > 0 ? query + orderBy + " limit " + limit : query + orderBy;

            cursor = mydb.rawQuery(queryLimit, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Cursor indices follow the select list order, so changing that list means
                // changing these indices too.
                reading = new Battery(Battery.Type.valueOf(cursor.getString(1)), Battery.Event.valueOf(cursor.getString(2)));
                reading.id = cursor.getLong(0);

                reading.groupId = cursor.getInt(3);
                reading.startTime = sdf.parse(cursor.getString(4));
                // END_TIME is NULL for a period that has not been closed yet, so endTime is left
                // unset.
                String tmp = cursor.getString(5);
                if (tmp != null)
                    reading.endTime = sdf.parse(tmp);
                reading.duration = cursor.getInt(6);
                reading.levelStart = cursor.getInt(7);
                reading.levelEnd = cursor.getInt(8);
                reading.levelDelta = cursor.getInt(9);
                reading.voltageStart = cursor.getInt(10);
                reading.voltageEnd = cursor.getInt(11);

                readings.add(reading);
            }
            return readings;
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return null;
    }

    /**
     * Returns null when the table is empty or the read failed.
     */
    public Battery getLatest() {
        List<Battery> items = getItems(1);
        return items == null || items.size() == 0 ? null : items.get(0);
    }

    /**
     * Returns the new row id, which is also stored on the reading, or -1 when an exception is
     * caught. DISCHARGE_RATE is never written here.
     */
    public long insert(Battery reading) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, reading.type.toString());
            values.put(COLUMN_EVENT, reading.event.toString());
            values.put(COLUMN_GROUP_ID, reading.groupId);
            values.put(COLUMN_START_TIME, sdf.format(reading.startTime));

            // A null end time is omitted, so the column stays NULL until a later update sets it.
            if (reading.endTime != null)
                values.put(COLUMN_END_TIME, sdf.format(reading.endTime));

            values.put(COLUMN_DURATION, reading.duration);
            values.put(COLUMN_LEVEL_START, reading.levelStart);
            values.put(COLUMN_LEVEL_END, reading.levelEnd);
            values.put(COLUMN_LEVEL_DELTA, reading.levelDelta);
            values.put(COLUMN_VOLTAGE_START, reading.voltageStart);
            values.put(COLUMN_VOLTAGE_END, reading.voltageEnd);

            SQLiteDatabase mydb = schema.getWritableDatabase();
            reading.id = mydb.insert(TABLE_NAME, null, values);

            return reading.id;
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return -1;
    }

    /**
     * Deletes every row whose START_TIME is at or before date, comparing dates in sdf's string
     * form. Returns the number of rows removed, or 0 on failure.
     */
    public int delete(Date date) {
        int affected = 0;
        try {
            SQLiteDatabase mydb = schema.getWritableDatabase();
            affected = mydb.delete(TABLE_NAME, COLUMN_START_TIME + "<= ?", new String[] { sdf.format(date) });
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
            affected = 0;
        }
        return affected;
    }

    /**
     * Matches the row by id and returns true only if at least one row changed. A null endTime or
     * dischargeRate is not put into the values, so the stored column keeps its old value instead
     * of being cleared.
     */
    public boolean update(Battery reading) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, reading.type.toString());
            values.put(COLUMN_EVENT, reading.event.toString());
            values.put(COLUMN_GROUP_ID, reading.groupId);
            values.put(COLUMN_START_TIME, sdf.format(reading.startTime));

            if (reading.endTime != null)
                values.put(COLUMN_END_TIME, sdf.format(reading.endTime));

            if (reading.dischargeRate != null)
                values.put(COLUMN_DISCHARGE_RATE, reading.dischargeRate);

            values.put(COLUMN_DURATION, reading.duration);
            values.put(COLUMN_LEVEL_START, reading.levelStart);
            values.put(COLUMN_LEVEL_END, reading.levelEnd);
            values.put(COLUMN_LEVEL_DELTA, reading.levelDelta);
            values.put(COLUMN_VOLTAGE_START, reading.voltageStart);
            values.put(COLUMN_VOLTAGE_END, reading.voltageEnd);

            SQLiteDatabase mydb = schema.getWritableDatabase();

            long count = mydb.update(TABLE_NAME, values, COLUMN_ID + "= ?", new String[] { reading.id + "" });

            return (count > 0);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * Leaves BATTERY_TABLE unchanged on any schema version change.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
