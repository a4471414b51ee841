package customersupport2;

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
 * Room-style DAO of the CustomerSupportFeedbackTopic table (id, topicName).
 */
public final class CustomerSupportFeedbackTopicDaoImpl extends CustomerSupportFeedbackTopicDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<CustomerSupportFeedbackTopic> __insertionAdapter;
  private final SharedSQLiteStatement __preparedStmtOfClear;
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public CustomerSupportFeedbackTopicDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<CustomerSupportFeedbackTopic>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CustomerSupportFeedbackTopic` (`id`,`topicName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerSupportFeedbackTopic value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getTopicName());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CustomerSupportFeedbackTopic";
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CustomerSupportFeedbackTopic WHERE id = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void put(CustomerSupportFeedbackTopic topic) {
    putAll(Collections.singletonList(topic));
  }

  @Override
  public void putAll(List<? extends CustomerSupportFeedbackTopic> topics) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapter.insert(topics);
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
  public CustomerSupportFeedbackTopic get(String key) {
    List<CustomerSupportFeedbackTopic> found = query("SELECT * FROM CustomerSupportFeedbackTopic WHERE id = ?", key);
    return found.isEmpty() ? null : found.get(0);
  }

  @Override
  public List<CustomerSupportFeedbackTopic> getAll() {
    return query("SELECT * FROM CustomerSupportFeedbackTopic ORDER BY id", null);
  }

  private List<CustomerSupportFeedbackTopic> query(String sql, String key) {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, key == null ? 0 : 1);
    if (key != null) {
      _statement.bindString(1, key);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _topicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      List<CustomerSupportFeedbackTopic> result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        result.add(new CustomerSupportFeedbackTopic(_cursor.getInt(_id), _cursor.getString(_topicName)));
      }
      return result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
