/*
 * Room-backed storage for IntercomCredentials rows in the IntercomCredentials table, offering put,
 * get and clear. put writes through an INSERT OR REPLACE adapter, clear runs a shared DELETE with
 * no filter, and get maps the first row of an unfiltered SELECT, returning null when the table is
 * empty. Both writes run inside a transaction on the RoomDatabase, and each of the three
 * operations first asserts that it is not inside a suspending transaction.
 */
package app.intercom;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class IntercomCredentialsDaoImpl extends IntercomCredentialsDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __deleteAdapter;
    private final EntityInsertionAdapter<IntercomCredentials> __insertionAdapterOfIntercomCredentials;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public IntercomCredentialsDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfIntercomCredentials = new EntityInsertionAdapter<IntercomCredentials>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a put whose row clashes with a stored row's unique key
                // overwrites that row instead of failing.
                return "INSERT OR REPLACE INTO `IntercomCredentials` (`id`,`apiKey`,`appId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, IntercomCredentials intercomCredentials) {
                // The id column is filled from getVersion; values bind by position, 1 to 3,
                // matching the three placeholders.
                supportSQLiteStatement.bindLong(1, intercomCredentials.getVersion());
                // Null strings go through bindNull, since bindString does not take null.
                if (intercomCredentials.getApiKey() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, intercomCredentials.getApiKey());
                }
                if (intercomCredentials.getAppId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, intercomCredentials.getAppId());
                }
            }
        };
        this.__deleteAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so clear removes every stored row.
                return "DELETE FROM intercomcredentials";
            }
        };
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired here and released in finally, so it can be reused even
        // if the delete throws.
        SupportSQLiteStatement acquire = this.__deleteAdapter.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteAdapter.release(acquire);
        }
    }

    @Override
    public void put(IntercomCredentials intercomCredentials) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfIntercomCredentials.insert(intercomCredentials);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public IntercomCredentials get() {
        // An unfiltered query with zero bind arguments; if several rows exist, which one comes
        // first is up to SQLite.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM intercomcredentials", 0);
        this.__db.assertNotSuspendingTransaction();
        IntercomCredentials intercomCredentials = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "apiKey");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "appId");
            // Only the first row is mapped; with an empty table the method returns null rather
            // than throwing.
            if (query.moveToFirst()) {
                // Text columns are checked with isNull so stored nulls come back as null,
                // mirroring how bind wrote them.
                intercomCredentials = new IntercomCredentials(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
            }
            return intercomCredentials;
        } finally {
            // Closes the cursor and returns the pooled query even when a column lookup throws.
            query.close();
            acquire.release();
        }
    }
}
