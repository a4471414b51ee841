/*
 * Stores and reads process-count and memory readings in one SQLite table, and reduces them to min,
 * max and average figures. The table is created through createTable, with CREATE TABLE IF NOT
 * EXISTS, on the schema passed to the base class. The insert, update, delete and query methods
 * then reach it through the inherited schema. Timestamps are written as text with the inherited
 * sdf formatter and parsed back with it on read. Date filters bind values formatted by that same
 * formatter. On any exception each method logs it and returns a fallback (null, false, 0 or -1)
 * instead of throwing.
 */
package com.fenvilix.healthchecker.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenvilix.framework.database.base.BaseDao;
import com.fenvilix.healthchecker.database.Schema;
import com.fenvilix.healthchecker.database.model.ProcessReading;
import com.fenvilix.healthchecker.stats.dto.ProcessStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessDao extends BaseDao{

	public static final String TABLE_NAME = "PROCESS_TABLE";
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_TIMESTAMP = "TIMESTAMP";
	public static final String COLUMN_PROCESS_COUNT = "PROCESS_COUNT";
	public static final String COLUMN_MEMORY = "MEMORY";

	public static final String TAG = "ProcessDao";

	// Database creation sql statement
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME +
			"(" +
			COLUMN_ID + " integer primary key autoincrement, " +
			COLUMN_TIMESTAMP + " datetime not null," +
			COLUMN_PROCESS_COUNT + " int null," +
			COLUMN_MEMORY + " long null" +
			");";

	public ProcessDao(Context context)
	{
		super(context,Schema.getInstance(context),TABLE_NAME);
	}

	/**
	 * Leaves the table unchanged on a version change, so a schema change needs code here.
	 */
	@Override
	public void upgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) 
	{
	}

	@Override
	public void createTable(SQLiteDatabase database) {
		Log.d("Diagnostics_schema", "Creating " + TABLE_NAME + " table");
		// IF NOT EXISTS makes repeated calls harmless when the table already exists.
		database.execSQL(CREATE_TABLE);
	}

	/**
	 * Returns readings newest first, or null if the query or any timestamp parse fails. A limit of
	 * 0 or below means no limit; for example, limit 10 appends " limit 10" to the query.
	 */
	public List<ProcessReading> getItems(int limit)
	{
		Cursor mCursor = null; 
		try
		{
			List<ProcessReading> items = new ArrayList<ProcessReading>();
			String sql = "select " + COLUMN_ID+","+COLUMN_TIMESTAMP+","+COLUMN_PROCESS_COUNT+","+COLUMN_MEMORY + " from "+TABLE_NAME+" order by " + COLUMN_TIMESTAMP + " desc";

			if (limit > 0) {
				sql += " limit " + limit;
			}
			mCursor = schema.getReadableDatabase().rawQuery(sql,null);

			// Columns are read by position, so this must match the select order: id, timestamp,
			// count, memory.
			for (int i = 0; i < mCursor.getCount(); i++) 
			{
				mCursor.moveToPosition(i);

				ProcessReading reading = new ProcessReading();

				reading.id = mCursor.getLong(0);
				reading.timeStamp = sdf.parse(mCursor.getString(1));
				reading.processCount = mCursor.getInt(2);
				reading.memory = mCursor.getLong(3);

				items.add(reading);
			}

			return items;
		}
		catch(Exception ex)
		{
			Log.d(TAG, ex.getMessage(), ex) ;
			return null;
		}
		finally
		{
			if (mCursor != null) 
			{
				mCursor.close();
			}
		}
	}

	/**
	 * Matches on the reading's id and rewrites the other three columns. Returns true only when at
	 * least one row changed, so an unknown id gives false.
	 */
	public boolean update(ProcessReading reading) {
		try {
			boolean result = false;

			ContentValues values = new ContentValues();
			values.put(COLUMN_TIMESTAMP, sdf.format(reading.timeStamp));
			values.put(COLUMN_PROCESS_COUNT, reading.processCount);
			values.put(COLUMN_MEMORY, reading.memory);

			long success = schema.getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + "= ?", new String[] {"" + reading.id});

			if (success > 0) {
				result = true;
			}
			return result;
		} catch (Exception ex) {
			Log.d(TAG, ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Removes every reading at or before the given date and returns how many rows went, or 0 on
	 * error.
	 */
	public int delete(Date date)
	{
		try
		{
			return schema.getWritableDatabase().delete(TABLE_NAME, COLUMN_TIMESTAMP + "<= ?", new String[] {sdf.format(date)}); 
		}
		catch(Exception ex)
		{
			Log.d(TAG, ex.getMessage(), ex) ;
			return 0;
		}
	}

	public long insert(ProcessReading reading)
	{

		try
		{
			ContentValues values = new ContentValues();
			values.put(COLUMN_TIMESTAMP, sdf.format(reading.timeStamp));
			values.put(COLUMN_PROCESS_COUNT, reading.processCount);
			values.put(COLUMN_MEMORY, reading.memory);

			// The new row id is written back into the reading as well as returned;
			// SQLiteDatabase.insert yields -1 if the row could not be added.
			reading.id = schema.getWritableDatabase().insert(TABLE_NAME, null, values);
			return reading.id;
		}
		catch(Exception ex)
		{
			Log.d(TAG, ex.getMessage(), ex) ;
			return -1;
		}
	}

	/**
	 * Aggregates every reading at or before timeStamp into one ProcessStats, or returns null on
	 * error.
	 */
	public ProcessStats createStats(Date timeStamp)
	{
		Cursor mCursor = null;
		try
		{
			SQLiteDatabase db = schema.getReadableDatabase();

			ProcessStats stats = new ProcessStats();
			String sql = "select " + "min("+COLUMN_PROCESS_COUNT+")" + "," + "max("+COLUMN_PROCESS_COUNT+")" + "," + "avg("+COLUMN_PROCESS_COUNT+")" +"," + "min("+COLUMN_MEMORY+")" + "," + "max("+COLUMN_MEMORY+")" + "," + "avg("+COLUMN_MEMORY+")"  +" from "+ TABLE_NAME + " where " + COLUMN_TIMESTAMP + " <= ?";

			mCursor = db.rawQuery(sql,new String[]{sdf.format(timeStamp)});      
			// An aggregate query gives one row even when no reading matches; its values are then
			// NULL, and the isNull checks leave those ProcessStats fields at their defaults.
			if(mCursor.getCount()>0)
			{
				mCursor.moveToPosition(0);

				if(!mCursor.isNull(0))
					stats.minProcesses = mCursor.getInt(0);

				if(!mCursor.isNull(1))
					stats.maxProcesses = mCursor.getInt(1);

				// SQL avg is a real number, and getInt truncates it, so an average of 12.6
				// processes is stored as 12.
				if(!mCursor.isNull(2))
					stats.avgProcesses = mCursor.getInt(2);

				if(!mCursor.isNull(3))
					stats.minMemory = mCursor.getLong(3);

				if(!mCursor.isNull(4))
					stats.maxMemory = mCursor.getLong(4);

				if(!mCursor.isNull(5))
					stats.avgMemory = mCursor.getLong(5);
			}
			return stats;
		}
		catch (Exception e)
		{
			Log.d(TAG, e.getMessage(), e); 
			return null;
		}
		finally 
		{
			if (mCursor != null)
				mCursor.close();
		}	
	}

}
