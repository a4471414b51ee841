/*
 * Maps MivaVikEntity objects to rows of one SQLite table through Room, using msisdn as the lookup
 * column for single reads and deletes. Nullable columns are bound as NULL on write and checked
 * with isNull on read, so a Java null survives the round trip, while type and status pass through
 * MivaVikJsonConverter as JSON strings in both directions. The insert and delete statements are
 * created once in the constructor and shared across calls; each query acquires a pooled
 * RoomSQLiteQuery and releases it in finally together with its cursor.
 */
package app.mivavik;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Room DAO over `MivaVikEntity`. Every write runs in its own transaction. Reads return null or
 * an empty list when nothing matches, never throw for absence.
 */
public final class MivaVikDaoImpl extends MivaVikDao {
  /**
   * MivaVikJsonConverter has no fields, so one instance serves the insert binder and both read
   * paths.
   */
  private final MivaVikJsonConverter converter = new MivaVikJsonConverter();

  private final RoomDatabase database;

  /**
   * Shared by put and putAll; its OR REPLACE query makes either call overwrite a colliding row
   * instead of failing.
   */
  private final EntityInsertionAdapter<MivaVikEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteAllAdapter;

  /**
   * Carries one msisdn placeholder, which remove binds on each call between acquire and release.
   */
  private final SharedSQLiteStatement deleteByMsisdnAdapter;

  public MivaVikDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MivaVikEntity>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 8 below, so a new column must be added
        // both to this list and to bind.
        return "INSERT OR REPLACE INTO `MivaVikEntity` (`msisdn`,`currentLimit`,`minLimit`,`maxLimit`,`type`,`adminMsisdn`,`status`,`lastUpdateTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MivaVikEntity entity) {
        // Android's bindString rejects null, so a missing msisdn is bound as NULL explicitly.
        if (entity.getMsisdn() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMsisdn());
        }
        if (entity.getCurrentLimit() == null) {
          statement.bindNull(2);
        } else {
          // Limits are boxed Doubles; null is stored as NULL rather than 0, so a read can tell an
          // absent limit from a zero one.
          statement.bindDouble(2, entity.getCurrentLimit());
        }
        if (entity.getMinLimit() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getMinLimit());
        }
        if (entity.getMaxLimit() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getMaxLimit());
        }
        // The converter returns null for a null type, which is then bound as NULL; otherwise the
        // Gson JSON text of the type is stored.
        final String _tmp = MivaVikDaoImpl.this.converter.typeToJson(entity.getType());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (entity.getAdminMsisdn() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAdminMsisdn());
        }
        final String _tmp_1 = MivaVikDaoImpl.this.converter.statusToJson(entity.getStatus());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_1);
        }
        // A primitive long, so it is always bound and this insert never writes NULL to the column.
        statement.bindLong(8, entity.getLastUpdateTime());
      }
    };
    this.deleteAllAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `MivaVikEntity`";
        return _query;
      }
    };
    this.deleteByMsisdnAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `MivaVikEntity` WHERE msisdn = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<MivaVikEntity> getAll() {
    // No WHERE or ORDER BY: every row is returned, in whatever order SQLite produces.
    final String _sql = "SELECT * FROM `MivaVikEntity`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndex(_cursor, "msisdn");
      final int _cursorIndexOfCurrentLimit = CursorUtil.getColumnIndex(_cursor, "currentLimit");
      final int _cursorIndexOfMinLimit = CursorUtil.getColumnIndex(_cursor, "minLimit");
      final int _cursorIndexOfMaxLimit = CursorUtil.getColumnIndex(_cursor, "maxLimit");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfAdminMsisdn = CursorUtil.getColumnIndex(_cursor, "adminMsisdn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndex(_cursor, "lastUpdateTime");
      // Sized to the row count up front, so the loop below adds rows without the list having to
      // grow.
      final List<MivaVikEntity> _result = new ArrayList<MivaVikEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MivaVikEntity _item;
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        final Double _tmpCurrentLimit;
        // isNull comes first because getDouble on a NULL column returns 0.0, which would look like
        // a real zero limit.
        if (_cursor.isNull(_cursorIndexOfCurrentLimit)) {
          _tmpCurrentLimit = null;
        } else {
          _tmpCurrentLimit = _cursor.getDouble(_cursorIndexOfCurrentLimit);
        }
        final Double _tmpMinLimit;
        if (_cursor.isNull(_cursorIndexOfMinLimit)) {
          _tmpMinLimit = null;
        } else {
          _tmpMinLimit = _cursor.getDouble(_cursorIndexOfMinLimit);
        }
        final Double _tmpMaxLimit;
        if (_cursor.isNull(_cursorIndexOfMaxLimit)) {
          _tmpMaxLimit = null;
        } else {
          _tmpMaxLimit = _cursor.getDouble(_cursorIndexOfMaxLimit);
        }
        final MivaVikEntity.MivaVikType _tmpType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        // A NULL column reaches the converter as null and yields a null type; any other value is
        // parsed back from JSON by Gson.
        _tmpType = this.converter.typeFromJson(_tmp);
        final String _tmpAdminMsisdn;
        if (_cursor.isNull(_cursorIndexOfAdminMsisdn)) {
          _tmpAdminMsisdn = null;
        } else {
          _tmpAdminMsisdn = _cursor.getString(_cursorIndexOfAdminMsisdn);
        }
        final MivaVikStatus _tmpStatus;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        }
        // Same handling as the type column: a NULL status column gives a null status.
        _tmpStatus = this.converter.statusFromJson(_tmp_1);
        final long _tmpLastUpdateTime;
        // Read without an isNull check, which matches the insert, since that always binds this
        // column.
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        _item = new MivaVikEntity(_tmpMsisdn,_tmpCurrentLimit,_tmpMinLimit,_tmpMaxLimit,_tmpType,_tmpAdminMsisdn,_tmpStatus,_tmpLastUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteAllAdapter.acquire();
    this.database.beginTransaction();
    try {
      // executeUpdateDelete returns the deleted row count, which is ignored; clearing an empty
      // table succeeds.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAllAdapter.release(_stmt);
    }
  }

  @Override
  public void putAll(final List<? extends MivaVikEntity> values) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The whole list is inserted inside one transaction, so an exception on any element rolls
      // back the rows before it; an empty list commits without change.
      this.insertionAdapter.insert(values);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void put(final MivaVikEntity value) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // A single insert still gets its own transaction, so a failed insert leaves the table
      // unchanged.
      this.insertionAdapter.insert(value);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public MivaVikEntity get(String msisdn) {
    // In SQL, msisdn = NULL is never true, so get(null) binds NULL and always returns null.
    final String _sql = "SELECT * FROM `MivaVikEntity` WHERE msisdn = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (msisdn == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, msisdn);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndex(_cursor, "msisdn");
      final int _cursorIndexOfCurrentLimit = CursorUtil.getColumnIndex(_cursor, "currentLimit");
      final int _cursorIndexOfMinLimit = CursorUtil.getColumnIndex(_cursor, "minLimit");
      final int _cursorIndexOfMaxLimit = CursorUtil.getColumnIndex(_cursor, "maxLimit");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfAdminMsisdn = CursorUtil.getColumnIndex(_cursor, "adminMsisdn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndex(_cursor, "lastUpdateTime");
      final MivaVikEntity _result;
      // Only the first row the cursor yields is mapped, and any further matches are skipped.
      if (_cursor.moveToFirst()) {
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        final Double _tmpCurrentLimit;
        if (_cursor.isNull(_cursorIndexOfCurrentLimit)) {
          _tmpCurrentLimit = null;
        } else {
          _tmpCurrentLimit = _cursor.getDouble(_cursorIndexOfCurrentLimit);
        }
        final Double _tmpMinLimit;
        if (_cursor.isNull(_cursorIndexOfMinLimit)) {
          _tmpMinLimit = null;
        } else {
          _tmpMinLimit = _cursor.getDouble(_cursorIndexOfMinLimit);
        }
        final Double _tmpMaxLimit;
        if (_cursor.isNull(_cursorIndexOfMaxLimit)) {
          _tmpMaxLimit = null;
        } else {
          _tmpMaxLimit = _cursor.getDouble(_cursorIndexOfMaxLimit);
        }
        final MivaVikEntity.MivaVikType _tmpType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = this.converter.typeFromJson(_tmp);
        final String _tmpAdminMsisdn;
        if (_cursor.isNull(_cursorIndexOfAdminMsisdn)) {
          _tmpAdminMsisdn = null;
        } else {
          _tmpAdminMsisdn = _cursor.getString(_cursorIndexOfAdminMsisdn);
        }
        final MivaVikStatus _tmpStatus;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = this.converter.statusFromJson(_tmp_1);
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        _result = new MivaVikEntity(_tmpMsisdn,_tmpCurrentLimit,_tmpMinLimit,_tmpMaxLimit,_tmpType,_tmpAdminMsisdn,_tmpStatus,_tmpLastUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally so the pooled query goes back to the pool even if a converter or
      // getter throws.
      _statement.release();
    }
  }

  @Override
  public void remove(String msisdn) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByMsisdnAdapter.acquire();
    // As in get, a null msisdn binds NULL, which matches no row, so remove(null) deletes nothing.
    if (msisdn == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, msisdn);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Committed only after the delete returns; a failure leaves endTransaction to roll it back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Release runs after endTransaction and on every path, so the shared statement is free for
      // the next remove.
      this.deleteByMsisdnAdapter.release(_stmt);
    }
  }
}
