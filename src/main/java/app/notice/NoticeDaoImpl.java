/*
 * Stores notices in the SQLite table notice through Room and fulfils the String-keyed
 * KeyValueCache contract declared by NoticeMap. Inserts use one adapter whose INSERT OR REPLACE
 * lets a row that clashes with an existing key replace it, and deletes reuse two shared
 * statements; each write runs in its own transaction. Reads turn each row back into a Notice,
 * passing the buttons text through NoticeButtonsConverter and the isRead integer into a boolean.
 * Each cache method first asserts it is not inside a suspending transaction, then runs
 * synchronously on the calling thread.
 */
package app.notice;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeDaoImpl extends NoticeMap {
  // The Room database that every statement and transaction here runs against.
  private final RoomDatabase database;

  // Builds and binds the insert used by put and putAll; the column order in its SQL fixes the bind
  // positions 1 to 7.
  private final EntityInsertionAdapter<Notice> insertionAdapter;

  // Reusable delete-all statement; each acquire must be matched by a release, as clear does in its
  // finally block.
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByIdStatement;

  // One converter, reused for the buttons column on writes and on both read paths.
  private final NoticeButtonsConverter converter = new NoticeButtonsConverter();

  public NoticeDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Notice>(database) {
      @Override
      public String createQuery() {
        // The seven placeholders are bound below in this order: id 1, receiveTime 2, title 3,
        // message 4, buttons 5, picture 6, isRead 7. Adding a column means changing this list, the
        // binds and both read paths together.
        return "INSERT OR REPLACE INTO `Notice` (`id`,`receiveTime`,`title`,`message`,`buttons`,`picture`,`isRead`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Notice entity) {
        // Nullable string fields go through bindNull so the column stores SQL NULL; title, message
        // and picture follow the same pattern.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        statement.bindLong(2, entity.getReceiveTime());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        // The converter turns a null button list into null, which is stored as NULL; a non-null
        // list is stored as its JSON text.
        final String _tmp = NoticeDaoImpl.this.converter.toJson(entity.getButtons());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (entity.getPicture() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPicture());
        }
        // SQLite has no boolean type, so isRead is stored as 1 or 0.
        final int _tmp_1 = entity.isRead() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM notice";
        return query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM notice WHERE id = ?";
        return query;
      }
    };
  }

  @Override
  public void putAll(List<? extends Notice> values) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // insert on a list runs the bound statement once per element. Inside the transaction either
      // all rows land, or, if one insert throws, endTransaction rolls all of them back.
      this.insertionAdapter.insert(values);
      this.database.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached; after an exception
      // it rolls back.
      this.database.endTransaction();
    }
  }

  @Override
  public void put(Notice value) {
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
  public Notice get(String key) {
    final String _sql = "SELECT * FROM notice WHERE id = ?";
    // Takes a pooled query with one argument slot; release in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and id = NULL is never true in SQL, so get(null) finds no row and
    // returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. If a column is missing from the
      // result, getColumnIndexOrThrow throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "buttons");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final Notice _result;
      // Only the first matching row is mapped; with no match the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpReceiveTime;
        _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfButtons)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfButtons);
        }
        final ArrayList<Notice.Button> _tmpButtons;
        // A NULL column gives a null list; otherwise the stored JSON is parsed back into an
        // ArrayList of buttons.
        _tmpButtons = this.converter.fromJson(_tmp);
        final String _tmpPicture;
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        // Any non-zero value reads as true, so a stored 2 would also count as read.
        _tmpIsRead = _tmp_1 != 0;
        _result = new Notice(_tmpId,_tmpReceiveTime,_tmpTitle,_tmpMessage,_tmpButtons,_tmpPicture,_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the pooled query released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notice> getAll() {
    final String _sql = "SELECT * FROM notice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "buttons");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. With no ORDER
      // BY, the order is whatever SQLite returns.
      while (_cursor.moveToNext()) {
        final Notice _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpReceiveTime;
        _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfButtons)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfButtons);
        }
        final ArrayList<Notice.Button> _tmpButtons;
        _tmpButtons = this.converter.fromJson(_tmp);
        final String _tmpPicture;
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item = new Notice(_tmpId,_tmpReceiveTime,_tmpTitle,_tmpMessage,_tmpButtons,_tmpPicture,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    this.database.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after it ends, so the statement goes back
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void remove(String id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so remove(null) deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteByIdStatement.release(_stmt);
    }
  }

  // Returns an empty list: no converter classes are declared as required for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
