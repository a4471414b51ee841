/*
 * Reads and writes Msisdn rows in an SQLite table through a RoomDatabase, behind the
 * BillingAccountsMapStore interface. Every write goes through one of three reusable statements: a
 * shared insert-or-replace adapter, a delete-everything statement, or a delete-by-number
 * statement. Each write runs in its own transaction that commits only if the statement finishes
 * without throwing. Both read paths build a query, map each cursor row back into an Msisdn, and
 * then close the cursor and release the query. The MsisdnConverters field turns card type, tariff
 * type and permissions into strings on the way in and back into objects on the way out.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import billing.BillingAccountsMapStore;
import billing.MsisdnConverters;

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MsisdnDao_Impl extends BillingAccountsMapStore {
  /**
   * Used by both the insert binding and the row mapping, so a change to one conversion direction
   * must be matched in the other or stored rows will no longer read back.
   */
  private final MsisdnConverters converter = new MsisdnConverters();

  private final RoomDatabase database;

  /**
   * INSERT OR REPLACE means a row that clashes on a key is deleted and replaced instead of making
   * the insert fail.
   */
  private final EntityInsertionAdapter<BillingAccounts.BillingAccount.Msisdn> insertionAdapter;

  /**
   * SharedSQLiteStatement compiles its query once and hands the same statement out on acquire, so
   * every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByNumberStatement;

  public MsisdnDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<BillingAccounts.BillingAccount.Msisdn>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id when the bound id is 0, and stores the id itself
        // otherwise. The column list order fixes the bind positions 1 to 8 used in bind below.
        // `Msisdn` and the lowercase msisdn in the other queries name the same table, because
        // SQLite matches table names without regard to case.
        return "INSERT OR REPLACE INTO `Msisdn` (`id`,`accountNumber`,`msisdn`,`name`,`cardType`,`tariffType`,`permissions`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Msisdn value) {
        stmt.bindLong(1, value.getId());
        // A null Java string is written with bindNull, so the column holds SQL NULL, which the
        // readers turn back into null.
        if (value.getAccountNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountNumber());
        }
        if (value.getMsisdn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsisdn());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp;
        // Whatever string the converter returns is stored, and a null result becomes SQL NULL, so
        // the converter alone decides how a missing card type is kept.
        _tmp = converter.fromCardType(value.getCardType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converter.fromMsisdnType(value.getTariffType());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = converter.fromPermissions(value.getPermissions());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final int _tmp_3;
        // The boolean is stored as 1 or 0, and the readers treat any non-zero value as true.
        _tmp_3 = value.isSelected() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this removes every row in the table.
        final String _query = "DELETE FROM msisdn";
        return _query;
      }
    };
    this.deleteByNumberStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null number the condition becomes msisdn = NULL, which SQL never treats as true,
        // so remove(null) deletes nothing.
        final String _query = "DELETE FROM msisdn WHERE msisdn = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because the converter here is a plain field built by this class, not
   * supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Msisdn> getAll() {
    final String _sql = "SELECT * FROM msisdn";
    // The 0 is the number of bind arguments. The pooled query is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast when called from inside a suspending transaction, before any cursor is opened.
    database.assertNotSuspendingTransaction();
    // The false asks for the cursor not to be copied into memory, and the null means the query
    // takes no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if any of the eight columns is missing, so a table with a different shape fails before any
      // row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final int _cursorIndexOfTariffType = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffType");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      // An empty table yields an empty list, never null.
      final List<Msisdn> _result = new ArrayList<Msisdn>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Msisdn _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAccountNumber;
        // Checking isNull first keeps a NULL column as null instead of reading it as a string.
        if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
          _tmpAccountNumber = null;
        } else {
          _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
        }
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCardType);
        }
        final Msisdn.CardType _tmpCardType;
        // The converter receives null when the column is NULL, so its null handling decides what
        // the Msisdn holds.
        _tmpCardType = converter.toCardType(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTariffType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTariffType);
        }
        final Msisdn.MsisdnType _tmpTariffType;
        _tmpTariffType = converter.toMsisdnType(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPermissions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPermissions);
        }
        final ArrayList<Msisdn.Permission> _tmpPermissions;
        _tmpPermissions = converter.toPermissions(_tmp_2);
        final boolean _tmpSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSelected);
        // For example, a stored 1 gives true and a stored 0 gives false.
        _tmpSelected = _tmp_3 != 0;
        // The argument order must match the Msisdn constructor exactly. The strings and the
        // converted values would still compile if two of them were swapped.
        _item = new Msisdn(_tmpId,_tmpAccountNumber,_tmpMsisdn,_tmpName,_tmpCardType,_tmpTariffType,_tmpPermissions,_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if the mapping throws, so the cursor is always closed and the query always goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    // d(): transaction guard, e(): begin, A(): mark successful, i(): end
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after
    // endTransaction, so it is never shared while in use.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only if the delete did not throw. endTransaction then commits, and otherwise it
      // rolls back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void putAll(final List<? extends Msisdn> msisdns) {
    database.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If any row throws, none of the rows are kept,
    // and an empty list commits nothing.
    database.beginTransaction();
    try {
      insertionAdapter.insert(msisdns);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void put(final Msisdn msisdn) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Same transaction pattern as putAll, for a single row.
      insertionAdapter.insert(msisdn);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Msisdn get(final String number) {
    final String _sql = "SELECT * FROM msisdn WHERE msisdn = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL, and msisdn = NULL never matches, so get(null) returns null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final int _cursorIndexOfTariffType = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffType");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final Msisdn _result;
      // Only the first matching row is mapped, so if several rows share a number the rest are
      // ignored. With no match the result is null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAccountNumber;
        if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
          _tmpAccountNumber = null;
        } else {
          _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
        }
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCardType);
        }
        final Msisdn.CardType _tmpCardType;
        _tmpCardType = converter.toCardType(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTariffType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTariffType);
        }
        final Msisdn.MsisdnType _tmpTariffType;
        _tmpTariffType = converter.toMsisdnType(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPermissions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPermissions);
        }
        final ArrayList<Msisdn.Permission> _tmpPermissions;
        _tmpPermissions = converter.toPermissions(_tmp_2);
        final boolean _tmpSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_3 != 0;
        _result = new Msisdn(_tmpId,_tmpAccountNumber,_tmpMsisdn,_tmpName,_tmpCardType,_tmpTariffType,_tmpPermissions,_tmpSelected);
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
  public void remove(final String number) {
    // Same acquire, transaction and release order as clear, with the number bound first.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByNumberStatement.acquire();
    int _argIndex = 1;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByNumberStatement.release(_stmt);
    }
  }
}
