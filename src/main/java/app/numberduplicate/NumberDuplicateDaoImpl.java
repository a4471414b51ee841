/*
 * Room-backed store of NumberDuplicateEntity rows that fulfils the KeyValueCache contract: put and
 * putAll upsert through an insertion adapter, get and getAll read rows back through a cursor, and
 * remove and clear run reusable DELETE statements. Each entity field maps to one column: the
 * status goes through a StatusJsonConverter as JSON, the changing flag is stored as 1 or 0, and
 * the watch type is stored as its enum name, with reads undoing the same mappings. Every method is
 * blocking, first checks that it is not inside a suspending transaction, and wraps each write in a
 * database transaction so that a failure rolls it back.
 */
package app.numberduplicate;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NumberDuplicateDaoImpl extends NumberDuplicateDao {
  private final RoomDatabase __db;

  /**
   * Binds one entity to the seven-placeholder INSERT OR REPLACE; a row that conflicts on a unique
   * key is replaced instead of raising an error, which makes put and putAll upserts.
   */
  private final EntityInsertionAdapter<NumberDuplicateEntity> insertionAdapter;

  /**
   * One converter shared by reads and writes; the anonymous insertion adapter reaches it through
   * getConverter.
   */
  private final StatusJsonConverter converter = new StatusJsonConverter();

  /**
   * Compiled once and reused, so each use must acquire it and release it again.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Its single placeholder is bound to the key passed to remove.
   */
  private final SharedSQLiteStatement deleteByMsisdnStatement;

  public NumberDuplicateDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<NumberDuplicateEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indexes 1 to 7 used in bind(), so reordering the
        // columns means renumbering every bind call below.
        return "INSERT OR REPLACE INTO `NumberDuplicateEntity` (`msisdn`,`lastUpdateTime`,`status`,`linkedOn`,`linkedMsisdn`,`changing`,`watchType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final NumberDuplicateEntity value) {
        // A null value is bound as SQL NULL through bindNull rather than being passed to
        // bindString.
        if (value.getMsisdn() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsisdn());
        }
        stmt.bindLong(2, value.getLastUpdateTime());
        // A null status makes toJson return null, so the status column is written as NULL.
        final String _tmp = getConverter(NumberDuplicateDaoImpl.this).toJson(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getLinkedOn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkedOn());
        }
        if (value.getLinkedMsisdn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLinkedMsisdn());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        final int _tmp_1 = value.isChanging() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // For example, SAMSUNG is written as the text SAMSUNG; brandFromString turns it back on
        // read.
        if (value.getWatchType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, getBrandString(NumberDuplicateDaoImpl.this, value.getWatchType()));
        }
      }
    };
    // SQLite matches table names case-insensitively, so this lowercase name is the same table the
    // insert names.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM numberduplicateentity";
        return _query;
      }
    };
    this.deleteByMsisdnStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM numberduplicateentity WHERE msisdn = ?";
        return _query;
      }
    };
  }

  /**
   * Null passes through as null; the default branch throws for any enum constant without a case
   * here, so a new constant needs a case here and in brandFromString.
   */
  private String brandToString(final NumberDuplicateEntity.WatchType _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case UNKNOWN:
        return "UNKNOWN";
        case APPLE:
        return "APPLE";
        case SAMSUNG:
        return "SAMSUNG";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Matching is exact and case-sensitive: "APPLE" gives APPLE, but "apple" or any other text
   * throws IllegalArgumentException, which aborts the whole read that called it.
   */
  private NumberDuplicateEntity.WatchType brandFromString(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "UNKNOWN":
        return NumberDuplicateEntity.WatchType.UNKNOWN;
        case "APPLE":
        return NumberDuplicateEntity.WatchType.APPLE;
        case "SAMSUNG":
        return NumberDuplicateEntity.WatchType.SAMSUNG;
        default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Empty because status and watch type are converted inline in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<NumberDuplicateEntity> getAll() {
    final String _sql = "SELECT * FROM numberduplicateentity";
    // The 0 is the number of bind arguments; the pooled query must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfMsisdn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
      final int _cursorIndexOfLastUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLinkedOn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linkedOn");
      final int _cursorIndexOfLinkedMsisdn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linkedMsisdn");
      final int _cursorIndexOfChanging = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "changing");
      final int _cursorIndexOfWatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "watchType");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<NumberDuplicateEntity> _result = new ArrayList<NumberDuplicateEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NumberDuplicateEntity _item;
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        final NumberDuplicateEntity.NumberDuplicateStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        // fromJson(null) returns null, so a row with no stored status gives an entity whose status
        // is null.
        _tmpStatus = converter.fromJson(_tmp);
        final String _tmpLinkedOn;
        if (_cursor.isNull(_cursorIndexOfLinkedOn)) {
          _tmpLinkedOn = null;
        } else {
          _tmpLinkedOn = _cursor.getString(_cursorIndexOfLinkedOn);
        }
        final String _tmpLinkedMsisdn;
        if (_cursor.isNull(_cursorIndexOfLinkedMsisdn)) {
          _tmpLinkedMsisdn = null;
        } else {
          _tmpLinkedMsisdn = _cursor.getString(_cursorIndexOfLinkedMsisdn);
        }
        final boolean _tmpChanging;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChanging);
        // Any non-zero value reads as true: 1 or 2 give true, 0 gives false.
        _tmpChanging = _tmp_1 != 0;
        final NumberDuplicateEntity.WatchType _tmpWatchType;
        // Unlike the other text columns this one has no isNull branch; the value goes straight to
        // brandFromString, whose null check returns null for a null string.
        _tmpWatchType = NumberDuplicateDaoImpl.this.brandFromString(_cursor.getString(_cursorIndexOfWatchType));
        _item = new NumberDuplicateEntity(_tmpMsisdn,_tmpLastUpdateTime,_tmpStatus,_tmpLinkedOn,_tmpLinkedMsisdn,_tmpChanging,_tmpWatchType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when mapping throws, so neither is
      // leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so later calls can reuse the same
    // compiled statement.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marked successful only after the delete completes; if it throws, endTransaction rolls the
      // delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void putAll(final List<? extends NumberDuplicateEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in under one transaction, so a failure on any item leaves none of them
      // written.
      insertionAdapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void put(final NumberDuplicateEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertionAdapter.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NumberDuplicateEntity get(final String key) {
    final String _sql = "SELECT * FROM numberduplicateentity WHERE msisdn = ?";
    // One bind argument, the key.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and msisdn = NULL is never true in SQL, so get(null) finds no row and
    // returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsisdn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
      final int _cursorIndexOfLastUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLinkedOn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linkedOn");
      final int _cursorIndexOfLinkedMsisdn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linkedMsisdn");
      final int _cursorIndexOfChanging = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "changing");
      final int _cursorIndexOfWatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "watchType");
      final NumberDuplicateEntity _result;
      // Only the first matching row is read; with no match the result is null rather than an
      // exception.
      if(_cursor.moveToFirst()) {
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        final NumberDuplicateEntity.NumberDuplicateStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = converter.fromJson(_tmp);
        final String _tmpLinkedOn;
        if (_cursor.isNull(_cursorIndexOfLinkedOn)) {
          _tmpLinkedOn = null;
        } else {
          _tmpLinkedOn = _cursor.getString(_cursorIndexOfLinkedOn);
        }
        final String _tmpLinkedMsisdn;
        if (_cursor.isNull(_cursorIndexOfLinkedMsisdn)) {
          _tmpLinkedMsisdn = null;
        } else {
          _tmpLinkedMsisdn = _cursor.getString(_cursorIndexOfLinkedMsisdn);
        }
        final boolean _tmpChanging;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChanging);
        _tmpChanging = _tmp_1 != 0;
        final NumberDuplicateEntity.WatchType _tmpWatchType;
        _tmpWatchType = brandFromString(_cursor.getString(_cursorIndexOfWatchType));
        _result = new NumberDuplicateEntity(_tmpMsisdn,_tmpLastUpdateTime,_tmpStatus,_tmpLinkedOn,_tmpLinkedMsisdn,_tmpChanging,_tmpWatchType);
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
  public void remove(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByMsisdnStatement.acquire();
    int _argIndex = 1;
    // As in get, a null key binds NULL and so deletes no rows.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // If the delete throws, this is skipped and endTransaction rolls back; the statement is
      // released either way.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteByMsisdnStatement.release(_stmt);
    }
  }

  /**
   * Static accessor that lets the anonymous insertion adapter read this instance's private
   * converter.
   */
  static StatusJsonConverter getConverter(final NumberDuplicateDaoImpl _this) {
    return _this.converter;
  }

  /**
   * Static accessor through which the insertion adapter reaches the private brandToString.
   */
  static String getBrandString(final NumberDuplicateDaoImpl _this,
      final NumberDuplicateEntity.WatchType _value) {
    return _this.brandToString(_value);
  }
}
