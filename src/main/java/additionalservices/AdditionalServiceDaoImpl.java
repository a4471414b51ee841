/*
 * Stores additional-service records in a Room table, one row per msisdn key, with the list of
 * services held as a JSON string. Writes go through a reusable insert adapter that uses INSERT OR
 * REPLACE. Deletes use shared statements that are acquired before the transaction and released
 * after it ends. Reads turn each cursor row back into an AdditionalService, and
 * AdditionalServicesConverter turns the JSON column into the services list in both directions.
 * Every public method calls Room's assertNotSuspendingTransaction before it blocks on the
 * database.
 */
package additionalservices;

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

/**
 * Room DAO implementation. Table names are written as `AdditionalService` in the insert and as
 * additionalservice elsewhere; SQLite matches table names without regard to case, so both refer to
 * one table.
 */
public final class AdditionalServiceDaoImpl extends AdditionalServiceDao {
    private final RoomDatabase database;
    /**
     * Shared by put and putAll, so single and bulk writes run the same SQL and the same binding.
     */
    private final EntityInsertionAdapter<AdditionalService> insertAdapter;
    /**
     * One converter instance for the DAO; both the insert binding and the two read paths go
     * through it.
     */
    private final AdditionalServicesConverter converter = new AdditionalServicesConverter();
    /**
     * Compiled once and reused by clear(); it must be released after each use so a later acquire
     * can hand it out again.
     */
    private final SharedSQLiteStatement deleteAllAdapter;
    /**
     * Reused by remove(); its single placeholder is bound to the key on every call.
     */
    private final SharedSQLiteStatement deleteByMsisdnAdapter;

    public AdditionalServiceDaoImpl(final RoomDatabase database) {
        this.database = database;
        // With INSERT OR REPLACE, a row that conflicts with an existing row on a unique or primary
        // key replaces that row instead of failing.
        this.insertAdapter = new EntityInsertionAdapter<AdditionalService>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AdditionalService` (`msisdn`,`services`,`lastUpdateTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final AdditionalService value) {
                // A null msisdn is bound as SQL NULL, because bindString does not accept null.
                if (value.getMsisdn() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMsisdn());
                }
                // A null services list becomes a null string here and is stored as NULL. getAll
                // and get turn that NULL back into a null list, so null survives the round trip.
                final String _tmp = AdditionalServiceDaoImpl.this.converter.toJson(value.getServices());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // Parameter indexes follow the column order in createQuery: 1 msisdn, 2 services,
                // 3 lastUpdateTime.
                stmt.bindLong(3, value.getLastUpdateTime());
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM additionalservice";
                return _query;
            }
        };
        this.deleteByMsisdnAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM additionalservice WHERE msisdn = ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list: this DAO declares no type converters that Room itself must supply,
     * since the JSON conversion is done by hand through the converter field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<AdditionalService> getAll() {
        // The query has no arguments, so the statement is acquired with a count of 0. It must be
        // released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM additionalservice", 0);
        this.database.assertNotSuspendingTransaction();
        // The false argument skips copying the cursor into memory, and the null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up once by name, before the loop. If a column is missing
            // from the result, this throws.
            final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
            final int _cursorIndexOfServices = CursorUtil.getColumnIndexOrThrow(_cursor, "services");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            // The list is sized to the row count up front. An empty table gives an empty list,
            // never null.
            final List<AdditionalService> _result = new ArrayList<AdditionalService>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AdditionalService _item;
                final String _tmpMsisdn;
                if (_cursor.isNull(_cursorIndexOfMsisdn)) {
                    _tmpMsisdn = null;
                } else {
                    _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfServices)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfServices);
                }
                // A NULL services column gives a null list in the built object, not an empty one.
                final List<AdditionalService.Service> _tmpServices = this.converter.fromJson(_tmp);
                final long _tmpLastUpdateTime;
                _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                _item = new AdditionalService(_tmpMsisdn,_tmpServices,_tmpLastUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when reading a row throws, so
            // neither leaks.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clear() {
        // The shared statement is acquired before the transaction starts and released only after
        // endTransaction, so no other caller can use it while the delete runs.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteAllAdapter.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // If executeUpdateDelete throws, this line is skipped, and endTransaction then rolls
            // the delete back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public void putAll(final List<? extends AdditionalService> elements) {
        // All elements are inserted in one transaction: an exception part-way rolls back the rows
        // already written, so either the whole list lands or none of it does.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(elements);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void put(final AdditionalService element) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If a row with the same key already exists, the insert replaces it; for example, a
            // second put for one msisdn leaves one row holding the newer services and
            // lastUpdateTime.
            this.insertAdapter.insert(element);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public AdditionalService get(final String key) {
        // Returns at most one record for the key. A null key is bound as NULL, and in SQL msisdn =
        // NULL matches no row, so get(null) returns null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM additionalservice WHERE msisdn = ?", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
            final int _cursorIndexOfServices = CursorUtil.getColumnIndexOrThrow(_cursor, "services");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final AdditionalService _result;
            // Only the first matching row is read.
            if (_cursor.moveToFirst()) {
                final String _tmpMsisdn;
                if (_cursor.isNull(_cursorIndexOfMsisdn)) {
                    _tmpMsisdn = null;
                } else {
                    _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfServices)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfServices);
                }
                final List<AdditionalService.Service> _tmpServices = this.converter.fromJson(_tmp);
                final long _tmpLastUpdateTime;
                _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                _result = new AdditionalService(_tmpMsisdn,_tmpServices,_tmpLastUpdateTime);
            } else {
                // No matching row gives null instead of an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void remove(final String key) {
        this.database.assertNotSuspendingTransaction();
        // Same acquire, transaction, release order as clear(). A null key binds NULL, which
        // matches nothing, so remove(null) deletes no rows.
        final SupportSQLiteStatement _stmt = this.deleteByMsisdnAdapter.acquire();
        if (key == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, key);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByMsisdnAdapter.release(_stmt);
        }
    }
}
