package com.fenvilix.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite schema helpers.
 */
public final class DBUtils {
    private DBUtils() {
    }

    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) return true;
            }
        }
        return false;
    }
}
