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

import lv.bite.manabite.data.repositories.postedtranslationsrepository.PostedTranslations;

/**
 * Keeps the PostedTranslations row; the reported keys are stored as one JSON text column.
 */
public final class PostedTranslationsDaoImpl extends PostedTranslationsDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<PostedTranslations> __insertionAdapter;
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public PostedTranslationsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<PostedTranslations>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostedTranslations` (`id`,`items`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostedTranslations value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, new Gson().toJson(value.getItems()));
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PostedTranslations";
      }
    };
  }

  @Override
  public void put(PostedTranslations postedTranslations) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapter.insert(postedTranslations);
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
  public PostedTranslations get() {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PostedTranslations", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _items = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      if (!_cursor.moveToFirst()) {
        return null;
      }
      ArrayList<String> items = new Gson().fromJson(_cursor.getString(_items),
          new TypeToken<ArrayList<String>>() {}.getType());
      return new PostedTranslations(_cursor.getInt(_id), items);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
