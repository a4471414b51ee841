/*
 * Room-backed, string-keyed store of DradaVelEntity rows, each with a billingAccount key, an items
 * list kept as JSON text through the shared converter, and a lastUpdateTime. Reads build a pooled
 * RoomSQLiteQuery, walk a cursor by column name, and release both in finally. Writes and deletes
 * run inside a database transaction; deletes go through SharedSQLiteStatement objects built in the
 * constructor and handed back after use. Every public method first calls
 * assertNotSuspendingTransaction.
 */
package app.dradavel;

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

public final class DradaVelDao extends DradaVelCache {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<DradaVelEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Shared by the insert binding (toJson) and both readers (fromJson), so a null item list is
     * stored as a NULL column and read back as null, while an empty list round-trips as "[]".
     */
    private final DevicesJsonConverter converter = new DevicesJsonConverter();
    private final SharedSQLiteStatement deleteByAccountStatement;

    public static List<Class<?>> getRequiredTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<DradaVelEntity> getAll() {
        // Zero bound arguments because the query has no placeholders; the pooled query is handed
        // back in the finally block.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM DradaVelEntity", 0);
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory first, and null means no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.database, sql, false, null);

        List<DradaVelEntity> result;
        try {
            // Indexes are looked up once by name; a missing column throws IllegalArgumentException
            // before any row is read.
            int billingAccountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billingAccount");
            int itemsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "items");
            int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
            List<DradaVelEntity> entities = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                String billingAccount = cursor.isNull(billingAccountIndex) ? null : cursor.getString(billingAccountIndex);
                String itemsJson = cursor.isNull(itemsIndex) ? null : cursor.getString(itemsIndex);
                ArrayList<DradaVelEntity.Item> items = converter.fromJson(itemsJson);
                long lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
                DradaVelEntity entity = new DradaVelEntity(billingAccount, items, lastUpdateTime);
                entities.add(entity);
            }

            result = entities;
        } finally {
            cursor.close();
            sql.release();
        }

        return result;
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and handed back in finally after
        // the transaction ends.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }

    }

    @Override
    public void putAll(List<? extends DradaVelEntity> values) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // The whole list goes in one transaction: if any insert throws, the mark below is
            // skipped and endTransaction rolls back every row of this call.
            this.insertionAdapter.insert(values);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void put(DradaVelEntity value) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(value);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public DradaVelEntity get(String billingAccount) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DradaVelEntity WHERE billingAccount = ?", 1);
        // A null key binds SQL NULL, and billingAccount = NULL never matches, so get(null) returns
        // null.
        if (billingAccount == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, billingAccount);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        DradaVelEntity _result;
        try {
            String _tmpBillingAccount;
            int _cursorIndexOfBillingAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "billingAccount");
            int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            // Only the first matching row is mapped; no matching row gives a null result.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(_cursorIndexOfBillingAccount)) {
                    _tmpBillingAccount = null;
                } else {
                    _tmpBillingAccount = _cursor.getString(_cursorIndexOfBillingAccount);
                }

                String _tmpItems;
                if (_cursor.isNull(_cursorIndexOfItems)) {
                    _tmpItems = null;
                } else {
                    _tmpItems = _cursor.getString(_cursorIndexOfItems);
                }

                ArrayList<DradaVelEntity.Item> _tmpItems2 = converter.fromJson(_tmpItems);
                long _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                _result = new DradaVelEntity(
                        _tmpBillingAccount, _tmpItems2, _tmpLastUpdateTime
                );
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public void remove(String billingAccount) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByAccountStatement.acquire();
        // As in get, a null key binds NULL, which matches no row, so remove(null) deletes nothing.
        if (billingAccount == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, billingAccount);
        }

        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByAccountStatement.release(_stmt);
        }

    }

    public DradaVelDao(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DradaVelEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a uniqueness conflict overwrite the existing row instead of
                // failing the insert.
                return "INSERT OR REPLACE INTO `DradaVelEntity` (`billingAccount`,`items`,`lastUpdateTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DradaVelEntity value) {
                if (value.getBillingAccount() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBillingAccount());
                }

                String itemsJson = converter.toJson(value.getItems());
                if (itemsJson == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, itemsJson);
                }

                stmt.bindLong(3, value.getLastUpdateTime());
            }
        };
        // SharedSQLiteStatement compiles its SQL once and reuses it between acquire and release
        // calls.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DradaVelEntity";
            }
        };
        this.deleteByAccountStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DradaVelEntity WHERE billingAccount = ?";
            }
        };
    }
}
