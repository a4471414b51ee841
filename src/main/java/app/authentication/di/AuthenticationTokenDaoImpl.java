/*
 * Stores AuthenticationToken rows in the AuthenticationToken table with columns accessToken,
 * refreshToken and type. The type column holds the Gson JSON that AuthenticationTokenConverter
 * makes from an AuthenticationType. The write methods put, putAll, clear and remove each run in a
 * database transaction that is marked successful only after the statement returns, so a throw
 * leaves the transaction unmarked. getAll and get run a pooled query and build tokens from the
 * cursor. Because keys are compared as JSON strings, get and remove match a row only when the
 * converter writes the same text for the same type. Each method first asserts it is not inside a
 * suspending transaction.
 */
package app.authentication.di;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuthenticationTokenDaoImpl extends AuthenticationTokenMapper {
    private final RoomDatabase database;

    /**
     * One converter serves both binding and reading, so the type text written by put is the same
     * text that get and remove search for.
     */
    private final AuthenticationTokenConverter converter = new AuthenticationTokenConverter();

    /**
     * INSERT OR REPLACE means a row that clashes with an existing row on the table's primary or
     * unique key replaces it instead of failing the insert.
     */
    private final EntityInsertionAdapter<AuthenticationToken> insertionAdapter;

    /**
     * A compiled statement reused across calls; each use must pair acquire with release.
     */
    private final SharedSQLiteStatement deleteAllAdapter;

    /**
     * Reused like deleteAllAdapter; the single placeholder is bound per call in remove.
     */
    private final SharedSQLiteStatement deleteByTypeAdapter;

    public AuthenticationTokenDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<AuthenticationToken>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AuthenticationToken` (`accessToken`,`refreshToken`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AuthenticationToken value) {
                // Placeholders 1 to 3 follow the column order in the INSERT text. Null fields are
                // bound as SQL NULL instead of going through bindString.
                if (value.getAccessToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccessToken());
                }
                if (value.getRefreshToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRefreshToken());
                }
                // A null type becomes null JSON and is stored as SQL NULL.
                String str = converter.toJson(value.getType());
                if (str == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, str);
                }
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it deletes every row.
                return "DELETE FROM authenticationtoken";
            }
        };
        this.deleteByTypeAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM authenticationtoken WHERE type = ?";
            }
        };
    }

    /**
     * No type converters are needed beyond the converter instance held here.
     */
    public static List<Class<?>> requiredTypeConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<AuthenticationToken> getAll() {
        final String sql = "SELECT * FROM authenticationtoken";
        // A pooled query with zero arguments; it is released in the finally block below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        // Passing false uses the cursor directly rather than a copy, and null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            // Throws if a column is missing, rather than returning -1 and reading the wrong
            // column.
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Presized to the row count, so the list never grows while it is filled.
            final List<AuthenticationToken> _result = new ArrayList<AuthenticationToken>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AuthenticationToken _item;
                final String _tmpAccessToken;
                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                    _tmpAccessToken = null;
                } else {
                    _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                }
                final String _tmpRefreshToken;
                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                    _tmpRefreshToken = null;
                } else {
                    _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
                }
                final AuthenticationToken.AuthenticationType _tmpType;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfType);
                }
                // A NULL type column gives a null type, because fromJson passes null through.
                _tmpType = converter.fromJson(_tmp);
                _item = new AuthenticationToken(_tmpAccessToken, _tmpRefreshToken, _tmpType);
                _result.add(_item);
            }
            // An empty table gives an empty list, never null.
            return _result;
        } finally {
            // Runs even if reading a row throws, so the cursor is closed and the pooled query goes
            // back to the pool.
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllAdapter.acquire();
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back. The statement is released only after the transaction ends.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public void putAll(List<? extends AuthenticationToken> values) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All tokens go in one transaction: if one insert fails, none of the list is kept.
            insertionAdapter.insert(values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void put(AuthenticationToken value) {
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
    public AuthenticationToken get(AuthenticationToken.AuthenticationType key) {
        // The key is matched by its JSON text. A null key binds NULL, and in SQL the test type =
        // NULL is never true, so a null key finds no row.
        final String sql = "SELECT * FROM authenticationtoken where type = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        final String str = converter.toJson(key);
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final AuthenticationToken _result;
            // Only the first matching row is read. No match gives null instead of throwing.
            if (_cursor.moveToFirst()) {
                final String _tmpAccessToken;
                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                    _tmpAccessToken = null;
                } else {
                    _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                }
                final String _tmpRefreshToken;
                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                    _tmpRefreshToken = null;
                } else {
                    _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
                }
                final AuthenticationToken.AuthenticationType _tmpType;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfType);
                }
                _tmpType = converter.fromJson(_tmp);
                _result = new AuthenticationToken(_tmpAccessToken, _tmpRefreshToken, _tmpType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public void remove(AuthenticationToken.AuthenticationType key) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByTypeAdapter.acquire();
        final String str = converter.toJson(key);
        // A null key binds NULL, so the delete matches no row and removes nothing.
        if (str == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, str);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByTypeAdapter.release(_stmt);
        }
    }
}
