package app.translations;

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
 * Keeps the Translations row; the items are stored as one JSON text column.
 */
public final class TranslationsDaoImpl extends TranslationsDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Translations> __insertionAdapter;
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public TranslationsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<Translations>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Translations` (`id`,`items`,`lastUpdateTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Translations value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, new Gson().toJson(value.getItems()));
        stmt.bindLong(3, value.getLastUpdateTime());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Translations";
      }
    };
  }

  @Override
  public void put(Translations translations) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapter.insert(translations);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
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
  public Translations get() {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Translations", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _items = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      int _lastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      if (!_cursor.moveToFirst()) {
        return null;
      }
      ArrayList<Translations.Item> items = new Gson().fromJson(_cursor.getString(_items),
          new TypeToken<ArrayList<Translations.Item>>() {}.getType());
      return new Translations(_cursor.getInt(_id), items, _cursor.getLong(_lastUpdateTime));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
