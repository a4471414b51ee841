package customersupport.retailstores;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style DAO of the CustomerSupportRetailStore table (id, position, store): a store with its
 * hours, services and holidays is kept as one JSON text; position keeps the response order.
 */
public final class CustomerSupportRetailStoreDaoImpl extends CustomerSupportRetailStoreDao {
  private final RoomDatabase __db;
  private final Gson gson = new Gson();
  private final EntityInsertionAdapter<CustomerSupportRetailStore> __insertionAdapter;
  private final SharedSQLiteStatement __preparedStmtOfClear;
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public CustomerSupportRetailStoreDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<CustomerSupportRetailStore>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CustomerSupportRetailStore` (`id`,`position`,`store`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerSupportRetailStore value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        stmt.bindString(3, gson.toJson(value));
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CustomerSupportRetailStore";
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CustomerSupportRetailStore WHERE id = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void put(CustomerSupportRetailStore store) {
    putAll(Collections.singletonList(store));
  }

  @Override
  public void putAll(List<? extends CustomerSupportRetailStore> stores) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapter.insert(stores);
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
  public CustomerSupportRetailStore get(String key) {
    List<CustomerSupportRetailStore> found = query("SELECT * FROM CustomerSupportRetailStore WHERE id = ?", key);
    return found.isEmpty() ? null : found.get(0);
  }

  @Override
  public List<CustomerSupportRetailStore> getAll() {
    return query("SELECT * FROM CustomerSupportRetailStore ORDER BY position", null);
  }

  private List<CustomerSupportRetailStore> query(String sql, String key) {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, key == null ? 0 : 1);
    if (key != null) {
      _statement.bindString(1, key);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      int _store = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      List<CustomerSupportRetailStore> result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        result.add(gson.fromJson(_cursor.getString(_store), CustomerSupportRetailStore.class));
      }
      return result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
