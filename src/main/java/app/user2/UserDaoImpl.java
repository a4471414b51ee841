/*
 * Room data access object that keeps User records in a SQLite table and exposes them as a
 * single-value cache. put writes through an insert-or-replace adapter, get reads the first row
 * back into a User, and clear deletes every row. Each write runs inside its own transaction on the
 * shared RoomDatabase. The social connections list is stored as one JSON text column through the
 * shared converter, and it is decoded again on read.
 */
package app.user2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class UserDaoImpl extends UserDao {
   private final RoomDatabase database;

   /**
    * Binds a User to an INSERT OR REPLACE, so a row that clashes on a key is overwritten instead
    * of making the insert fail.
    */
   private final EntityInsertionAdapter<User> insertAdapter;

   /**
    * One reusable DELETE statement; clear acquires it and must release it afterward so later calls
    * can reuse it.
    */
   private final SharedSQLiteStatement deleteAdapter;

   private final SocialConnectionConverter converter = new SocialConnectionConverter();

   public UserDaoImpl(final RoomDatabase database) {
      super();
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<User>(database) {
         @Override
         public String createQuery() {
            // The ten columns here match placeholder positions 1 to 10 in bind(), so adding a
            // field means changing both in the same order.
            return "INSERT OR REPLACE INTO `User` (`id`,`userId`,`email`,`name`,`surname`,`personalId`,`lastValidatedCustomerCodeAt`,`lastUpdateTime`,`chosenType`,`socialConnections`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(final SupportSQLiteStatement statement, final User entity) {
            // Positions 1, 2 and 7 to 9 are bound as numbers with no null check, while the string
            // fields bind NULL when absent.
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getUserId());
            if (entity.getEmail() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getEmail());
            }
            if (entity.getName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getName());
            }
            if (entity.getSurname() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getSurname());
            }
            if (entity.getPersonalId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getPersonalId());
            }
            statement.bindLong(7, entity.getLastValidatedCustomerCodeAt());
            statement.bindLong(8, entity.getLastUpdateTime());
            statement.bindLong(9, entity.getChosenType());
            // A null list binds NULL, and an empty list is stored as the text [] and read back as
            // an empty list.
            final String _tmp = getConverter(UserDaoImpl.this).toJson(entity.getSocialConnections());
            if (_tmp == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, _tmp);
            }
         }
      };
      this.deleteAdapter = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM user";
            return _query;
         }
      };
   }

   /**
    * Used by the insert adapter and by get() to reach the one converter instance this DAO owns.
    */
   static SocialConnectionConverter getConverter(final UserDaoImpl dao) {
      return dao.converter;
   }

   public static List<Class<?>> getDependencies() {
      return Collections.emptyList();
   }

   @Override
   public void clear() {
      // Room guard run before any blocking work on this database.
      database.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
      database.beginTransaction();
      try {
         _stmt.executeUpdateDelete();
         // Marking success before endTransaction commits the delete; if executeUpdateDelete
         // throws, endTransaction rolls it back.
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         // Released in finally so the shared statement is returned even when the delete fails.
         deleteAdapter.release(_stmt);
      }
   }

   @Override
   public void put(final User entity) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         // The insert commits only because setTransactionSuccessful follows it; an exception skips
         // that step and endTransaction rolls the insert back.
         insertAdapter.insert(entity);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   @Override
   public User get() {
      final String _sql = "SELECT * FROM user";
      // The query takes no bind arguments and has no LIMIT, so it matches every row, but only the
      // first is read below.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
         // Column indices are looked up by name, and a column missing from the result throws
         // instead of reading the wrong slot.
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
         final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
         final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
         final int _cursorIndexOfPersonalId = CursorUtil.getColumnIndexOrThrow(_cursor, "personalId");
         final int _cursorIndexOfLastValidatedCustomerCodeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastValidatedCustomerCodeAt");
         final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
         final int _cursorIndexOfChosenType = CursorUtil.getColumnIndexOrThrow(_cursor, "chosenType");
         final int _cursorIndexOfSocialConnections = CursorUtil.getColumnIndexOrThrow(_cursor, "socialConnections");
         final User _result;
         // An empty table gives no first row, so get() returns null instead of throwing.
         if (_cursor.moveToFirst()) {
            final int id;
            id = _cursor.getInt(_cursorIndexOfId);
            final int userId;
            userId = _cursor.getInt(_cursorIndexOfUserId);
            final String email;
            // The isNull checks keep a stored NULL as null instead of turning it into a string.
            if (_cursor.isNull(_cursorIndexOfEmail)) {
               email = null;
            } else {
               email = _cursor.getString(_cursorIndexOfEmail);
            }
            final String name;
            if (_cursor.isNull(_cursorIndexOfName)) {
               name = null;
            } else {
               name = _cursor.getString(_cursorIndexOfName);
            }
            final String surname;
            if (_cursor.isNull(_cursorIndexOfSurname)) {
               surname = null;
            } else {
               surname = _cursor.getString(_cursorIndexOfSurname);
            }
            final String personalId;
            if (_cursor.isNull(_cursorIndexOfPersonalId)) {
               personalId = null;
            } else {
               personalId = _cursor.getString(_cursorIndexOfPersonalId);
            }
            final long lastValidatedCustomerCodeAt;
            lastValidatedCustomerCodeAt = _cursor.getLong(_cursorIndexOfLastValidatedCustomerCodeAt);
            final long lastUpdateTime;
            lastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            final int chosenType;
            chosenType = _cursor.getInt(_cursorIndexOfChosenType);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSocialConnections)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getString(_cursorIndexOfSocialConnections);
            }
            final ArrayList<User.SocialConnection> _tmpSocialConnections;
            // NULL text decodes to a null list, and the text [] decodes to an empty list.
            _tmpSocialConnections = getConverter(UserDaoImpl.this).fromJson(_tmp);
            // Constructor arguments follow the column order read above, ending with the decoded
            // connections.
            _result = new User(id,userId,email,name,surname,personalId,lastValidatedCustomerCodeAt,lastUpdateTime,chosenType,_tmpSocialConnections);
         } else {
            _result = null;
         }
         return _result;
      } finally {
         // The cursor is closed and the pooled query released in finally, so both are freed even
         // if mapping a row throws.
         _cursor.close();
         _statement.release();
      }
   }
}
