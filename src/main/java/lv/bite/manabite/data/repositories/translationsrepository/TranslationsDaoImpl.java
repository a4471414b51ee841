package lv.bite.manabite.data.repositories.translationsrepository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.translations.Translations;

/**
 * Stores the translations as one row: the items as JSON, and the time of the backend's last
 * update that they were fetched for.
 */
public final class TranslationsDaoImpl extends TranslationsDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Translations> __insertionAdapterOfTranslations;
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public TranslationsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTranslations = new EntityInsertionAdapter<Translations>(__db) {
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
        return "DELETE FROM `Translations`";
      }
    };
  }

  @Override
  public void put(Translations translations) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfTranslations.insert(translations);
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
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Translations` LIMIT 1", 0);
    this.__db.assertNotSuspendingTransaction();
    Translations _result = null;
    Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
    try {
      int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfItems = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      int _cursorIndexOfLastUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      if (_cursor.moveToFirst()) {
        ArrayList<Translations.Item> _tmpItems = new Gson().fromJson(_cursor.getString(_cursorIndexOfItems),
            new TypeToken<ArrayList<Translations.Item>>() {}.getType());
        _result = new Translations(_cursor.getInt(_cursorIndexOfId), _tmpItems, _cursor.getLong(_cursorIndexOfLastUpdateTime));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> requiredTypeConverters() {
    return Collections.emptyList();
  }
}
