/*
 * Room-backed single-value store for RegisterPayload rows: put() writes a row with INSERT OR
 * REPLACE, get() maps the first row of the table, and clear() deletes every row. The social
 * network goes through a SocialNetworkJson converter as a JSON string in both directions, and the
 * pooled statements are returned in finally blocks.
 */
package app.register.di;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import auth.model.SocialNetwork;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

public final class RegisterPayloadDaoImpl extends RegisterPayloadDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<RegisterPayload> __insertAdapterOfRegisterPayload;
  /**
   * Created once per DAO; the insert adapter reaches it through getSocialNetworkConverter.
   */
  private final SocialNetworkJson socialNetworkConverter = new SocialNetworkJson();

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RegisterPayloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds positions 1 to 3 in column order id, socialNetwork, payload; for example, id 7 with a
    // null payload binds 7, the network JSON and NULL.
    this.__insertAdapterOfRegisterPayload = new EntityInsertionAdapter<RegisterPayload>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary key overwrite the old one
        // rather than fail.
        return "INSERT OR REPLACE INTO `RegisterPayload` (`id`,`socialNetwork`,`payload`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RegisterPayload entity) {
        statement.bindLong(1, entity.getId());
        final String _tmp = getSocialNetworkConverter(RegisterPayloadDaoImpl.this).toJson(entity.getSocialNetwork());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (entity.getPayload() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPayload());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so this clears the same table the insert writes.
        final String _query = "DELETE FROM registerPayload";
        return _query;
      }
    };
  }

  static SocialNetworkJson getSocialNetworkConverter(RegisterPayloadDaoImpl dao) {
    return dao.socialNetworkConverter;
  }

  /**
   * Empty because the only converter is built in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    // If executeUpdateDelete throws, success is never marked and endTransaction rolls back; the
    // shared statement is released either way for the next clear().
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void put(RegisterPayload value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Committed only if insert returns normally, as in clear().
      __insertAdapterOfRegisterPayload.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RegisterPayload get() {
    // There is no WHERE or LIMIT, so with several rows only the first the cursor returns is
    // mapped.
    final String _sql = "SELECT * FROM registerPayload";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name and throw if a column is missing, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSocialNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "socialNetwork");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final RegisterPayload _result;
      // An empty table yields null, so callers must handle a missing payload.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final SocialNetwork _tmpSocialNetwork;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSocialNetwork)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSocialNetwork);
        }
        // A NULL column reaches fromJson as null, and the converter decides the result.
        _tmpSocialNetwork = socialNetworkConverter.fromJson(_tmp);
        final String _tmpPayload;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmpPayload = null;
        } else {
          _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        }
        _result = new RegisterPayload(_tmpId,_tmpSocialNetwork,_tmpPayload);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // These run even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
