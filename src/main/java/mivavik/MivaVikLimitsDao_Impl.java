package mivavik;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the MivaVikLimits table of MivaVikLimitsDatabase; every write runs in its own
 * transaction, and a missing row reads as null.
 */
public final class MivaVikLimitsDao_Impl extends MivaVikLimitsDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<MivaVikLimits> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByMsisdnStatement;

  public MivaVikLimitsDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MivaVikLimits>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MivaVikLimits` (`msisdn`,`minLimit`,`maxLimit`,`lastUpdateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MivaVikLimits entity) {
        statement.bindString(1, entity.getMsisdn());
        statement.bindDouble(2, entity.getMinLimit());
        statement.bindDouble(3, entity.getMaxLimit());
        statement.bindLong(4, entity.getLastUpdateTime());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MivaVikLimits`";
      }
    };
    this.deleteByMsisdnStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MivaVikLimits` WHERE msisdn = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private List<MivaVikLimits> query(String sql, String msisdn) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, msisdn == null ? 0 : 1);
    if (msisdn != null) {
      statement.bindString(1, msisdn);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(this.database, statement, false, null);
    try {
      final int msisdnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msisdn");
      final int minLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minLimit");
      final int maxLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxLimit");
      final int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
      final List<MivaVikLimits> result = new ArrayList<MivaVikLimits>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new MivaVikLimits(cursor.getString(msisdnIndex), cursor.getDouble(minLimitIndex),
            cursor.getDouble(maxLimitIndex), cursor.getLong(lastUpdateTimeIndex)));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  private void execute(SharedSQLiteStatement shared, String msisdn) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = shared.acquire();
    if (msisdn != null) {
      statement.bindString(1, msisdn);
    }
    this.database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      shared.release(statement);
    }
  }

  @Override
  public void put(final MivaVikLimits value) {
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
  public void putAll(final List<? extends MivaVikLimits> values) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(values);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<MivaVikLimits> getAll() {
    return query("SELECT * FROM `MivaVikLimits`", null);
  }

  @Override
  public MivaVikLimits get(String msisdn) {
    if (msisdn == null) {
      return null;
    }
    final List<MivaVikLimits> rows = query("SELECT * FROM `MivaVikLimits` WHERE msisdn = ?", msisdn);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public void remove(String msisdn) {
    if (msisdn != null) {
      execute(this.deleteByMsisdnStatement, msisdn);
    }
  }

  @Override
  public void clear() {
    execute(this.deleteAllStatement, null);
  }
}
