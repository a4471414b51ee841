/*
 * Room-backed store for one GoogleMapsCredentials record in the google_maps_credentials table,
 * offering put, get and clear as a single-value cache. The insert adapter and the shared delete
 * statement are built once in the constructor. Each write runs in its own transaction, and every
 * method first asserts it is not inside a suspending transaction.
 */
package app.credentials;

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

public final class GoogleMapsCredentialsDao extends CredentialsDaoBase {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<GoogleMapsCredentials> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public GoogleMapsCredentialsDao(RoomDatabase database) {
        this.database = database;
        // Binds timestamp to the first placeholder and apiKey to the second; INSERT OR REPLACE
        // overwrites a conflicting row instead of failing.
        insertionAdapter = new EntityInsertionAdapter<GoogleMapsCredentials>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `google_maps_credentials` (`timestamp`,`apiKey`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GoogleMapsCredentials credentials) {
                statement.bindLong(1, credentials.getTimestamp());
                // A null key is written as SQL NULL instead of being passed to bindString, and
                // get() maps it back to null.
                if (credentials.getApiKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, credentials.getApiKey());
                }
            }
        };
        clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM google_maps_credentials";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, after
        // endTransaction, so it goes back for reuse even when the delete throws.
        SupportSQLiteStatement statement = clearStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(statement);
        }
    }

    @Override
    public void put(GoogleMapsCredentials credentials) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(credentials);
            // Without setTransactionSuccessful, endTransaction rolls the insert back; an exception
            // from insert skips this line and so discards the write.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public GoogleMapsCredentials get() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM google_maps_credentials", 0);
        database.assertNotSuspendingTransaction();
        GoogleMapsCredentials credentials = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int apiKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apiKey");
            // Only the first row is read; on an empty table credentials stays null. For example,
            // get() right after clear() returns null.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String apiKey = !cursor.isNull(apiKeyIndex) ? cursor.getString(apiKeyIndex) : null;
                credentials = new GoogleMapsCredentials(id, apiKey);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return credentials;
    }
}
