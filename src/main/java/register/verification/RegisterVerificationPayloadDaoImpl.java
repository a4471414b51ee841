package register.verification;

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
 * Table-backed single-value cache: put writes by id, get reads the first row and clear empties the
 * table.
 */
public final class RegisterVerificationPayloadDaoImpl extends RegisterVerificationPayloadDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<RegisterVerificationPayload> __insertAdapterOfPayload;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RegisterVerificationPayloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPayload = new EntityInsertionAdapter<RegisterVerificationPayload>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RegisterVerificationPayload` (`id`,`payload`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RegisterVerificationPayload entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getPayload());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RegisterVerificationPayload`";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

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

  @Override
  public void put(RegisterVerificationPayload value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfPayload.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RegisterVerificationPayload get() {
    final String _sql = "SELECT * FROM `RegisterVerificationPayload`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      // Only the first row is read; an empty table yields null.
      if (_cursor.moveToFirst()) {
        return new RegisterVerificationPayload(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfPayload));
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
