/*
 * Keeps FeaturesEntity rows in a Room table and stores each row's item list as JSON text through
 * one shared converter. put writes through an insert-or-replace adapter, clear deletes every row,
 * and get maps only the first row the cursor returns back into an entity. Each write runs in its
 * own transaction. Every statement or cursor acquired here is released in a finally block, so it
 * is freed even when the query throws.
 */
package app.features.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class FeaturesDaoImpl extends FeaturesDao {
  /**
   * One converter serves both bind and get, so the JSON written on insert is parsed the same way
   * on read.
   */
  private final FeaturesItemListConverter __featuresItemListConverter = new FeaturesItemListConverter();
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<FeaturesEntity> __insertionAdapterOfFeaturesEntity;
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FeaturesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeaturesEntity = new EntityInsertionAdapter<FeaturesEntity>(__db) {
      @Override
      public String createQuery() {
        // If the insert clashes with a unique constraint, SQLite deletes the clashing row and
        // inserts the new one instead of failing.
        return "INSERT OR REPLACE INTO `FeaturesEntity` (`id`,`items`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeaturesEntity value) {
        // Placeholders are filled in createQuery's column order: 1 takes id, 2 takes the items
        // JSON.
        stmt.bindLong(1, value.getId());
        String _tmp = FeaturesDaoImpl.this.__featuresItemListConverter.toJson(value.getItems());
        // A null item list becomes a null JSON string, and bindString rejects null, so SQL NULL is
        // bound explicitly.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    // Compiled once and reused by clear() through acquire and release, instead of being rebuilt on
    // every call.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM featuresentity";
      }
    };
  }

  @Override
  public void put(FeaturesEntity feature) {
    // Room throws here if the call comes from inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfFeaturesEntity.insert(feature);
      // Only this call makes endTransaction commit. If insert throws, this line is skipped and the
      // finally block rolls back.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins, and it is released after
    // endTransaction in the finally block, so it goes back to the pool even if the delete throws.
    SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public FeaturesEntity get() {
    List<FeaturesEntity.Item> _tmpItems;
    // The query has no placeholders, so 0 bind arguments are declared.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featuresentity", 0);
    this.__db.assertNotSuspendingTransaction();
    FeaturesEntity _result = null;
    Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
    try {
      // Throws IllegalArgumentException if the table lacks the id or items column.
      int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfItems = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      // Reads at most one row. An empty table leaves _result null, so get() returns null rather
      // than an empty entity.
      if (_cursor.moveToFirst()) {
        int _tmpId = _cursor.getInt(_cursorIndexOfId);
        String _tmpItems2 = null;
        // A NULL items column reaches fromJson as null, which returns null, so the entity gets a
        // null item list.
        if (!_cursor.isNull(_cursorIndexOfItems)) {
          _tmpItems2 = _cursor.getString(_cursorIndexOfItems);
        }
        _tmpItems = this.__featuresItemListConverter.fromJson(_tmpItems2);
        _result = new FeaturesEntity(_tmpId, _tmpItems);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when fromJson throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are registered from outside; the JSON converter is held as a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
