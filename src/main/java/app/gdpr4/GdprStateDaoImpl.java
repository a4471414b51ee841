/*
 * Persists GdprState objects in a SQLite table through Room, with columns id, group and
 * consentAccounts. The consent-account list is stored as JSON text, written and read through
 * ConsentAccountsConverter. Writes go through the insertion adapter or one of the two shared
 * delete statements, each inside its own transaction. Reads rebuild each GdprState column by
 * column from a cursor. The adapter, statements and converter are built once in the constructor
 * and reused by every call.
 */
package app.gdpr4;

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

public final class GdprStateDaoImpl extends GdprStateStore {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GdprState> __insertionAdapterOfGdprState;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfRemove;

  private final ConsentAccountsConverter __consentAccountsConverter = new ConsentAccountsConverter();

  public GdprStateDaoImpl(RoomDatabase __db) {
    super();
    this.__db = __db;
    this.__insertionAdapterOfGdprState = new EntityInsertionAdapter<GdprState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a key conflict replace the old row instead of raising an error, so put
        // and putAll overwrite existing entries.
        return "INSERT OR REPLACE INTO `GdprState` (`id`,`group`,`consentAccounts`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GdprState value) {
        // Placeholders are numbered from 1 in the order id, group, consentAccounts. Null values
        // must go through bindNull because bindString rejects null.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getGroup() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getGroup());
        }
        // A null account list gives null JSON and is stored as SQL NULL. On read, fromJson turns
        // that NULL back into a null list.
        final String _tmp = __consentAccountsConverter.toJson(value.getConsentAccounts());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
      }
    };
    // Shared statements are compiled once and reused. Each acquire must be paired with a release,
    // as clear and remove do in their finally blocks.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gdprstate";
        return _query;
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gdprstate WHERE id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public List<GdprState> getAll() {
    final String _sql = "SELECT * FROM gdprstate";
    final int _argCount = 0;
    // Takes a pooled query object sized for zero bind arguments. The finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    final RoomDatabase _db = this.__db;
    // Throws if the current thread is inside a suspending transaction, so this blocking read never
    // runs within one.
    _db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, so a missing column throws here
      // rather than on each row.
      final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _columnIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _columnIndexOfConsentAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "consentAccounts");
      // Sizing the list to the row count avoids regrowth. An empty table yields an empty list, not
      // null.
      final List<GdprState> _result = new ArrayList<GdprState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GdprState _item;
        final String _tmpId;
        if (_cursor.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_columnIndexOfId);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_columnIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_columnIndexOfGroup);
        }
        final ArrayList<GdprState.GdprStateItem> _tmpConsentAccounts;
        final String _tmp;
        // A NULL consentAccounts cell produces a GdprState with a null list. A stored "[]"
        // produces an empty list.
        if (_cursor.isNull(_columnIndexOfConsentAccounts)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_columnIndexOfConsentAccounts);
        }
        _tmpConsentAccounts = __consentAccountsConverter.fromJson(_tmp);
        _item = new GdprState(_tmpId,_tmpGroup,_tmpConsentAccounts);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a row fails to parse, for
      // example on malformed JSON.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    final RoomDatabase _db = this.__db;
    _db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
    _db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls the delete back.
      _db.setTransactionSuccessful();
    } finally {
      _db.endTransaction();
      this.__preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void putAll(List<? extends GdprState> values) {
    final RoomDatabase _db = this.__db;
    _db.assertNotSuspendingTransaction();
    _db.beginTransaction();
    try {
      // All values are inserted in one transaction, so a failure part way through leaves none of
      // them written. An empty list writes nothing.
      this.__insertionAdapterOfGdprState.insert(values);
      _db.setTransactionSuccessful();
    } finally {
      _db.endTransaction();
    }
  }

  @Override
  public void put(GdprState value) {
    final RoomDatabase _db = this.__db;
    _db.assertNotSuspendingTransaction();
    _db.beginTransaction();
    try {
      this.__insertionAdapterOfGdprState.insert(value);
      _db.setTransactionSuccessful();
    } finally {
      _db.endTransaction();
    }
  }

  @Override
  public GdprState get(String id) {
    final String _sql = "SELECT * FROM gdprstate WHERE id = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // A null id binds SQL NULL, and = never matches NULL. So a null id finds no row and get
    // returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final RoomDatabase _db = this.__db;
    _db.assertNotSuspendingTransaction();
    final GdprState _result;
    final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
    try {
      final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _columnIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _columnIndexOfConsentAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "consentAccounts");
      // Only the first matching row is read. When nothing matches, the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_columnIndexOfId);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_columnIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_columnIndexOfGroup);
        }
        final ArrayList<GdprState.GdprStateItem> _tmpConsentAccounts;
        final String _tmp;
        if (_cursor.isNull(_columnIndexOfConsentAccounts)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_columnIndexOfConsentAccounts);
        }
        _tmpConsentAccounts = __consentAccountsConverter.fromJson(_tmp);
        _result = new GdprState(_tmpId,_tmpGroup,_tmpConsentAccounts);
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
  public void remove(String id) {
    final RoomDatabase _db = this.__db;
    _db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfRemove.acquire();
    // As in get, a null id matches no row, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    _db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      _db.setTransactionSuccessful();
    } finally {
      _db.endTransaction();
      // Returning the statement lets the next remove reuse it instead of compiling a new one.
      this.__preparedStmtOfRemove.release(_stmt);
    }
  }
}
