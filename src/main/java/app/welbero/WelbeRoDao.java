/*
 * Stores WelbeRo rows in a Room database by hand-built SQL: a billing account, the device list and
 * a last update time. Writes convert the device list to JSON through DeviceListConverter, and
 * reads parse it back into a new WelbeRo. Each write runs in its own transaction, which commits
 * only if setTransactionSuccessful is reached before endTransaction. The prepared statements are
 * built once in the constructor and reused: they are acquired before each call and released
 * afterwards.
 */
package app.welbero;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed store over table WelbeRoEntity. The items column holds the device list as
 * JSON text, and lastUpdateTime is a long.
 */
public final class WelbeRoDao extends WelbeRoStore {
    /**
     * One converter serves both directions, used by bind() for writes and by getAll() and get()
     * for reads.
     */
    private final DeviceListConverter converter = new DeviceListConverter();
    private final RoomDatabase database;
    private final EntityInsertionAdapter<WelbeRo> insertionAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;
    private final SharedSQLiteStatement deleteByAccountAdapter;

    public WelbeRoDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<WelbeRo>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces any existing row that conflicts on a key, so put()
                // works as an upsert.
                return "INSERT OR REPLACE INTO `WelbeRoEntity` (`billingAccount`,`items`,`lastUpdateTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WelbeRo value) {
                // Parameters 1 to 3 follow the column order in the INSERT above; a null billing
                // account is stored as SQL NULL.
                if (value.getBillingAccount() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getBillingAccount());
                }
                // A null device list makes toJson return null, which is stored as NULL; get() and
                // getAll() turn that NULL back into a null list.
                String items = converter.toJson(value.getItems());
                if (items == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, items);
                }
                statement.bindLong(3, value.getLastUpdateTime());
            }
        };
        // A SharedSQLiteStatement compiles its query once and hands out the same statement through
        // acquire() and release().
        deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM WelbeRoEntity";
            }
        };
        deleteByAccountAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM WelbeRoEntity WHERE billingAccount = ?";
            }
        };
    }

    // This DAO needs no extra classes at runtime.
    public static List<Class<?>> getRequiredClasses() {
        return Collections.emptyList();
    }

    @Override
    public List<WelbeRo> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM WelbeRoEntity", 0);
        // Room throws here if the call is made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied first; null means no cancellation signal.
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<WelbeRo> result;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing; the
            // finally block still closes the cursor and releases the query.
            int billingAccountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "billingAccount");
            int itemsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "items");
            int lastUpdateTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
            // Presized to the row count, so the list is not resized during the loop.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The text columns can be NULL, so they are checked first; lastUpdateTime is read
                // straight as a long.
                String billingAccount = cursor.isNull(billingAccountIndex) ? null : cursor.getString(billingAccountIndex);
                String itemsJson = cursor.isNull(itemsIndex) ? null : cursor.getString(itemsIndex);
                ArrayList<WelbeRo.DeviceOnLease> items = converter.fromJson(itemsJson);
                long lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
                result.add(new WelbeRo(billingAccount, items, lastUpdateTime));
            }
        } finally {
            cursor.close();
            // Returns the pooled query object to Room's pool; it must not be used after this.
            query.release();
        }
        return result;
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without this call, endTransaction rolls back the delete.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released only after the transaction ends, so it goes back for reuse
            // once the delete is done.
            deleteAllAdapter.release(statement);
        }
    }

    @Override
    public void putAll(List<? extends WelbeRo> values) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All rows go in one transaction, so a failure on any row rolls back the whole batch.
            insertionAdapter.insert(values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void put(WelbeRo value) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(value);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public WelbeRo get(String key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM WelbeRoEntity WHERE billingAccount = ?", 1);
        // In SQL, billingAccount = NULL matches no row, so get(null) returns null.
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        database.assertNotSuspendingTransaction();
        WelbeRo result = null;
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            int billingAccountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "billingAccount");
            int itemsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "items");
            int lastUpdateTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
            // Only the first matching row is read; with no match, result stays null.
            if (cursor.moveToFirst()) {
                String billingAccount = cursor.isNull(billingAccountIndex) ? null : cursor.getString(billingAccountIndex);
                String itemsJson = cursor.isNull(itemsIndex) ? null : cursor.getString(itemsIndex);
                ArrayList<WelbeRo.DeviceOnLease> items = converter.fromJson(itemsJson);
                long lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
                result = new WelbeRo(billingAccount, items, lastUpdateTime);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void remove(String key) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByAccountAdapter.acquire();
        // As in get(), a null key binds NULL, and the WHERE clause then deletes nothing.
        if (key == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, key);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByAccountAdapter.release(statement);
        }
    }
}
