/*
 * Stores RemoteCacheKey rows in a single key column through Room and acts as the concrete
 * BaseRemoteCache. The constructor prepares one insertion adapter and two reusable delete
 * statements. Reads acquire a pooled query, bind the key, copy cursor rows into RemoteCacheKey
 * objects, then close the cursor and release the query in a finally block. Every write runs in its
 * own transaction, which commits only once setTransactionSuccessful has been reached, so an
 * exception rolls the write back.
 */
package app.remotecache;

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

public final class RemoteCacheKeyDao extends BaseRemoteCache {
  private final RoomDatabase __db;

  /**
   * On a uniqueness conflict, INSERT OR REPLACE replaces the existing row instead of failing. Both
   * put and putAll rely on this rule.
   */
  private final EntityInsertionAdapter<RemoteCacheKey> __insertionAdapterOfRemoteCacheKey;

  /**
   * A reusable statement that wipes the whole table. Each acquire must be paired with a release so
   * the statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * A reusable statement with one placeholder for the key to delete. It follows the same acquire
   * and release pairing as the clear statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  public RemoteCacheKeyDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemoteCacheKey = new EntityInsertionAdapter<RemoteCacheKey>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RemoteCacheKey` (`key`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RemoteCacheKey entity) {
        // A null key is bound as SQL NULL instead of being passed to bindString.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM remotecachekey";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM remotecachekey WHERE key = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because this DAO declares no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Reads every row into a list presized to the cursor's row count. An empty table gives an empty
   * list, never null, and a NULL key column becomes a RemoteCacheKey whose key is null.
   */
  @Override
  public List<RemoteCacheKey> getAll() {
    final String _sql = "SELECT * FROM remotecachekey";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard against running this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "key");
      final List<RemoteCacheKey> _result = new ArrayList<RemoteCacheKey>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RemoteCacheKey _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item = new RemoteCacheKey(_tmpKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes all rows in one transaction. The shared statement is released in the finally after
   * endTransaction, so an exception still hands it back.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Inserts the whole list in one transaction, so if any insert throws, none of the elements is
   * written. An empty list commits a transaction that changes nothing.
   */
  @Override
  public void putAll(List<? extends RemoteCacheKey> metaKeys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRemoteCacheKey.insert(metaKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes a single element in its own transaction, using the same replace-on-conflict rule as
   * putAll.
   */
  @Override
  public void put(RemoteCacheKey element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRemoteCacheKey.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a RemoteCacheKey for the first matching row, or null when no row matches. A null key
   * is bound as NULL, and `key = NULL` is never true in SQL, so get(null) returns null.
   */
  @Override
  public RemoteCacheKey get(String key) {
    final String _sql = "SELECT * FROM remotecachekey WHERE key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "key");
      final RemoteCacheKey _result;
      // moveToFirst returns false when the query matched no row, and that is the path that yields
      // null.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _result = new RemoteCacheKey(_tmpKey);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes the matching row inside a transaction. A key with no row simply deletes nothing, and a
   * null key matches nothing, for the same SQL reason as in get.
   */
  @Override
  public void remove(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    if (key == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }
}
