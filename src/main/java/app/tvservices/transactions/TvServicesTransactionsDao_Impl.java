package app.tvservices.transactions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the TvServicesTransactionsEntity table; the records are kept as JSON text. Every
 * write runs in its own transaction, and a missing row reads as null.
 */
public final class TvServicesTransactionsDao_Impl extends TvServicesTransactionsDao {
  private static final Gson GSON = new Gson();

  private static final java.lang.reflect.Type RECORDS = new TypeToken<List<TvServicesTransactionsEntity.Record>>() {
  }.getType();

  private final RoomDatabase database;

  private final EntityInsertionAdapter<TvServicesTransactionsEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByKeyStatement;

  public TvServicesTransactionsDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TvServicesTransactionsEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TvServicesTransactionsEntity` (`key`,`lastUpdateTime`,`records`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TvServicesTransactionsEntity entity) {
        statement.bindString(1, entity.getKey());
        statement.bindLong(2, entity.getLastUpdateTime());
        statement.bindString(3, GSON.toJson(entity.getRecords()));
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TvServicesTransactionsEntity`";
      }
    };
    this.deleteByKeyStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TvServicesTransactionsEntity` WHERE `key` = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private List<TvServicesTransactionsEntity> query(String sql, String key) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, key == null ? 0 : 1);
    if (key != null) {
      statement.bindString(1, key);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(this.database, statement, false, null);
    try {
      final int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
      final int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
      final int recordsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "records");
      final List<TvServicesTransactionsEntity> result = new ArrayList<TvServicesTransactionsEntity>(cursor.getCount());
      while (cursor.moveToNext()) {
        List<TvServicesTransactionsEntity.Record> records = GSON.fromJson(cursor.getString(recordsIndex), RECORDS);
        result.add(new TvServicesTransactionsEntity(cursor.getString(keyIndex), cursor.getLong(lastUpdateTimeIndex), records));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  private void execute(SharedSQLiteStatement shared, String key) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = shared.acquire();
    if (key != null) {
      statement.bindString(1, key);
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
  public void put(final TvServicesTransactionsEntity value) {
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
  public void putAll(final List<? extends TvServicesTransactionsEntity> values) {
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
  public List<TvServicesTransactionsEntity> getAll() {
    return query("SELECT * FROM `TvServicesTransactionsEntity`", null);
  }

  @Override
  public TvServicesTransactionsEntity get(String key) {
    if (key == null) {
      return null;
    }
    final List<TvServicesTransactionsEntity> rows = query("SELECT * FROM `TvServicesTransactionsEntity` WHERE `key` = ?", key);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public void remove(String key) {
    if (key != null) {
      execute(this.deleteByKeyStatement, key);
    }
  }

  @Override
  public void clear() {
    execute(this.deleteAllStatement, null);
  }
}
