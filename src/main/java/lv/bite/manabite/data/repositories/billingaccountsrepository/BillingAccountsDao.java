/*
 * Stores one BillingAccounts row in Room's BillingAccounts table and reads it back, turning the
 * account list to and from a single text column with MsisdnConverters. put upserts through
 * insertionAdapter, get reads the first row, and clear deletes every row through a reused shared
 * statement. put and clear each run in their own transaction on the given RoomDatabase, and put,
 * get and clear each assert that they are not inside a suspending transaction.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import billing.BillingAccountsStore;
import billing.MsisdnConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BillingAccountsDao extends BillingAccountsStore {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<BillingAccounts> insertionAdapter;

  // This single converter serves both directions: fromItems when binding for insert and toItems
  // when reading the items column.
  private final MsisdnConverters converters = new MsisdnConverters();

  private final SharedSQLiteStatement deleteAdapter;

  public BillingAccountsDao(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<BillingAccounts>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes put an upsert on the primary key id, so writing an entity whose
        // id already exists replaces that row instead of failing, and repeated puts with one id
        // leave a single row.
        return "INSERT OR REPLACE INTO `BillingAccounts` (`id`,`items`,`lastUpdateTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final BillingAccounts entity) {
        // Placeholders are 1-based and follow the column order in createQuery: 1 is id, 2 is
        // items, 3 is lastUpdateTime.
        statement.bindLong(1, entity.getId());
        final String _tmp = converters.fromItems(entity.getAccounts());
        // A null serialized list is bound as SQL NULL explicitly rather than passed to bindString.
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, entity.getLastUpdateTime());
      }
    };
    // The delete statement is compiled once and shared, and clear borrows it with acquire and
    // hands it back with release so later calls can reuse it.
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM billingaccounts";
        return query;
      }
    };
  }

  @Override
  public void put(final BillingAccounts billingAccounts) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(billingAccounts);
      // Reached only when insert does not throw, so endTransaction in the finally block commits on
      // success and rolls back otherwise.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public BillingAccounts get() {
    final String _sql = "SELECT * FROM billingaccounts";
    // The query takes no bind arguments, and the pooled statement from acquire is released in the
    // finally block together with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final BillingAccounts _result;
      // Only the first row is read and any further rows are ignored, while an empty table yields
      // null, so callers must handle a null result.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final ArrayList<BillingAccounts.BillingAccount> _tmpItems;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfItems)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfItems);
        }
        // toItems receives null when the items column holds NULL.
        _tmpItems = converters.toItems(_tmp);
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        _result = new BillingAccounts(_tmpId,_tmpItems,_tmpLastUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    database.beginTransaction();
    try {
      // If executeUpdateDelete throws, setTransactionSuccessful is skipped and the delete is
      // rolled back.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Releasing after endTransaction returns the shared statement even when the delete threw.
      deleteAdapter.release(_stmt);
    }
  }

  // The empty list means the database registers no extra type converters for this store.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
