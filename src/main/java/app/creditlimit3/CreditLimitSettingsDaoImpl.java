/*
 * Keeps credit limit settings in one SQLite table through Room: put upserts an entity, clear
 * deletes every row, and get maps the first row back to an entity or returns null. The insert and
 * delete statements are built once in the constructor and reused across calls. Each write runs
 * inside its own transaction, and each read borrows a pooled query that is released together with
 * its cursor.
 */
package app.creditlimit3;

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

public final class CreditLimitSettingsDaoImpl extends CreditLimitSettingsDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<CreditLimitEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public CreditLimitSettingsDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<CreditLimitEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that collides on a key or unique constraint before
        // inserting, so put acts as an upsert rather than failing.
        return "INSERT OR REPLACE INTO `CreditLimitSettingsEntity` (`id`,`autoUpdate`,`skipUntil`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CreditLimitEntity entity) {
        statement.bindLong(1, entity.getId());
        // SQLite has no boolean type, so true is bound as 1 and false as 0; get reverses this.
        final int _tmp = entity.getAutoUpdate() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getSkipUntil());
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM creditlimitsettingsentity";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteAdapter.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marked successful only once the delete has returned; if it throws, endTransaction in
      // finally rolls it back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAdapter.release(_stmt);
    }
  }

  @Override
  public void put(final CreditLimitEntity entity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(entity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public CreditLimitEntity get() {
    // SQLite ignores case in table names, so this is the table the insert writes; with no WHERE
    // clause, only the first row the cursor yields is mapped.
    final String _sql = "SELECT * FROM creditlimitsettingsentity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfAutoUpdate = CursorUtil.getColumnIndex(_cursor, "autoUpdate");
      final int _cursorIndexOfSkipUntil = CursorUtil.getColumnIndex(_cursor, "skipUntil");
      final CreditLimitEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpAutoUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoUpdate);
        // Any non-zero value reads as true: a stored 1 gives true and 0 gives false.
        _tmpAutoUpdate = _tmp != 0;
        final long _tmpSkipUntil;
        _tmpSkipUntil = _cursor.getLong(_cursorIndexOfSkipUntil);
        _result = new CreditLimitEntity(_tmpId,_tmpAutoUpdate,_tmpSkipUntil);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
