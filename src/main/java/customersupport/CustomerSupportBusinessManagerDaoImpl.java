package customersupport;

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
 * Room-style DAO of the CustomerSupportBusinessManager table.
 */
public final class CustomerSupportBusinessManagerDaoImpl extends CustomerSupportBusinessManagerDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<CustomerSupportBusinessManager> __insertionAdapter;
  private final SharedSQLiteStatement __preparedStmtOfClear;
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public CustomerSupportBusinessManagerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<CustomerSupportBusinessManager>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CustomerSupportBusinessManager` (`id`,`firstName`,`lastName`,`phoneNumber`,`email`,`imageUrl`,`isGeneric`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerSupportBusinessManager value) {
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getFirstName());
        bindText(stmt, 3, value.getLastName());
        bindText(stmt, 4, value.getPhoneNumber());
        bindText(stmt, 5, value.getEmail());
        bindText(stmt, 6, value.getImageUrl());
        stmt.bindLong(7, value.isGeneric() ? 1 : 0);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CustomerSupportBusinessManager";
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CustomerSupportBusinessManager WHERE id = ?";
      }
    };
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void put(CustomerSupportBusinessManager manager) {
    putAll(Collections.singletonList(manager));
  }

  @Override
  public void putAll(List<? extends CustomerSupportBusinessManager> managers) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapter.insert(managers);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void remove(String key) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = this.__preparedStmtOfRemove.acquire();
    _stmt.bindString(1, key);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfRemove.release(_stmt);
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
  public CustomerSupportBusinessManager get(String key) {
    List<CustomerSupportBusinessManager> found = query("SELECT * FROM CustomerSupportBusinessManager WHERE id = ?", key);
    return found.isEmpty() ? null : found.get(0);
  }

  @Override
  public List<CustomerSupportBusinessManager> getAll() {
    return query("SELECT * FROM CustomerSupportBusinessManager ORDER BY id", null);
  }

  private List<CustomerSupportBusinessManager> query(String sql, String key) {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, key == null ? 0 : 1);
    if (key != null) {
      _statement.bindString(1, key);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _firstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      int _lastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      int _phoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      int _email = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      int _imageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      int _isGeneric = CursorUtil.getColumnIndexOrThrow(_cursor, "isGeneric");
      List<CustomerSupportBusinessManager> result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        result.add(new CustomerSupportBusinessManager(_cursor.getInt(_id), _cursor.getString(_firstName),
            _cursor.getString(_lastName), _cursor.getString(_phoneNumber), _cursor.getString(_email),
            _cursor.getString(_imageUrl), _cursor.getInt(_isGeneric) != 0));
      }
      return result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
