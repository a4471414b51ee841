/*
 * Stores the credit limit as a single row in a Room table. The amounts are plain columns, and the
 * two status objects, leasing and rent, are JSON strings. put writes through an INSERT OR REPLACE
 * adapter inside a transaction, and clear runs a shared DELETE statement. get reads the first row
 * the query returns, or null when the table is empty, and CreditLimitConverter turns the JSON
 * columns back into status objects.
 */
package app.creditlimit.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation. It does not keep more than one record by itself, but get reads only one
 * row back.
 */
public final class CreditLimitDaoImpl extends CreditLimitDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CreditLimitEntity> insertAdapter;
    private final CreditLimitConverter converter = new CreditLimitConverter();
    private final SharedSQLiteStatement deleteAllAdapter;

    public CreditLimitDaoImpl(final RoomDatabase database) {
        this.database = database;
        // A new row that conflicts with an existing one on a unique or primary key replaces it.
        this.insertAdapter = new EntityInsertionAdapter<CreditLimitEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CreditLimitEntity` (`id`,`lastUpdateTime`,`maxAmount`,`availableAmount`,`unpaidAmount`,`leasingState`,`rentMaxAmount`,`rentAvailableAmount`,`rentState`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final CreditLimitEntity value) {
                // Parameter indexes follow the column list in createQuery, from 1 id through 9
                // rentState; reordering either side breaks the mapping.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLastUpdateTime());
                // The amounts are bound as doubles and read back in get with getFloat, because the
                // entity constructor takes float values.
                stmt.bindDouble(3, value.getMaxAmount());
                stmt.bindDouble(4, value.getAvailableAmount());
                stmt.bindDouble(5, value.getUnpaidAmount());
                // A null leasing status is stored as NULL and read back as null.
                final String _tmp = CreditLimitDaoImpl.this.converter.toJson(value.getLeasingState());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                stmt.bindDouble(7, value.getRentMaxAmount());
                stmt.bindDouble(8, value.getRentAvailableAmount());
                // The same converter handles the rent status; a null value is bound as NULL at
                // index 9.
                final String _tmp_1 = CreditLimitDaoImpl.this.converter.toJson(value.getRentState());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
            }
        };
        // Compiled once and reused by clear(); it is released after each use.
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM creditlimitentity";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list: the JSON conversion is done by hand, so no Room type converters are
     * declared.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        // Acquire, transaction, delete, commit, then release in finally. If the delete throws, the
        // transaction ends without being marked successful and is rolled back.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteAllAdapter.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public void put(final CreditLimitEntity element) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Written inside a transaction. If the insert throws, it is rolled back.
            this.insertAdapter.insert(element);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public CreditLimitEntity get() {
        // Selects every row without an ORDER BY.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM creditlimitentity", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are resolved by name once. A missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmount");
            final int _cursorIndexOfAvailableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAmount");
            final int _cursorIndexOfUnpaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "unpaidAmount");
            final int _cursorIndexOfLeasingState = CursorUtil.getColumnIndexOrThrow(_cursor, "leasingState");
            final int _cursorIndexOfRentMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "rentMaxAmount");
            final int _cursorIndexOfRentAvailableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "rentAvailableAmount");
            final int _cursorIndexOfRentState = CursorUtil.getColumnIndexOrThrow(_cursor, "rentState");
            final CreditLimitEntity _result;
            // Only the first row the cursor yields is used. An empty table makes get() return
            // null.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final long _tmpLastUpdateTime;
                _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                final float _tmpMaxAmount;
                _tmpMaxAmount = _cursor.getFloat(_cursorIndexOfMaxAmount);
                final float _tmpAvailableAmount;
                _tmpAvailableAmount = _cursor.getFloat(_cursorIndexOfAvailableAmount);
                final float _tmpUnpaidAmount;
                _tmpUnpaidAmount = _cursor.getFloat(_cursorIndexOfUnpaidAmount);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLeasingState)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfLeasingState);
                }
                // A NULL leasingState column becomes a null status, not a default one.
                final CreditLimitEntity.CreditLimitStatus _tmpLeasingState = this.converter.fromJson(_tmp);
                final float _tmpRentMaxAmount;
                _tmpRentMaxAmount = _cursor.getFloat(_cursorIndexOfRentMaxAmount);
                final float _tmpRentAvailableAmount;
                _tmpRentAvailableAmount = _cursor.getFloat(_cursorIndexOfRentAvailableAmount);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfRentState)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfRentState);
                }
                // The rent status is decoded the same way from its own column, so the two statuses
                // are independent and either may be null.
                final CreditLimitEntity.CreditLimitStatus _tmpRentState = this.converter.fromJson(_tmp_1);
                // Constructor arguments must stay in this order: id, time, three amounts, leasing
                // status, two rent amounts, rent status.
                _result = new CreditLimitEntity(_tmpId,_tmpLastUpdateTime,_tmpMaxAmount,_tmpAvailableAmount,_tmpUnpaidAmount,_tmpLeasingState,_tmpRentMaxAmount,_tmpRentAvailableAmount,_tmpRentState);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even if decoding a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
