package user;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import app.user.AppUser;

/**
 * Keeps the AppUser row of AppUserDatabase. get reads the first row and clear deletes every row.
 */
public final class AppUserDaoImpl extends AppUserMapper {
   private final RoomDatabase database;

   private final EntityInsertionAdapter<AppUser> insertAdapter;

   private final SharedSQLiteStatement deleteAdapter;

   public AppUserDaoImpl(final RoomDatabase database) {
      super();
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<AppUser>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `AppUser` (`id`,`notificationsEnabled`,`pin`,`lastInAppReviewPromptTime`,`userLanguage`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void bind(final SupportSQLiteStatement statement, final AppUser entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getNotificationsEnabled() ? 1 : 0);
            statement.bindString(3, entity.getPin());
            if (entity.getLastInAppReviewPromptTime() == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, entity.getLastInAppReviewPromptTime());
            }
            statement.bindString(5, entity.getUserLanguage().name());
         }
      };
      this.deleteAdapter = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM AppUser";
         }
      };
   }

   public static List<Class<?>> requiredTypeConverters() {
      return Collections.emptyList();
   }

   @Override
   public void clear() {
      database.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
      database.beginTransaction();
      try {
         _stmt.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         deleteAdapter.release(_stmt);
      }
   }

   @Override
   public void put(final AppUser entity) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         insertAdapter.insert(entity);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   @Override
   public AppUser get() {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppUser", 0);
      database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
         final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _notificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsEnabled");
         final int _pin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
         final int _lastPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInAppReviewPromptTime");
         final int _userLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "userLanguage");
         if (!_cursor.moveToFirst()) {
            return null;
         }
         final Long lastPrompt = _cursor.isNull(_lastPrompt) ? null : _cursor.getLong(_lastPrompt);
         return new AppUser(
               _cursor.getInt(_id),
               _cursor.getInt(_notificationsEnabled) != 0,
               _cursor.getString(_pin),
               lastPrompt,
               AppUser.Language.valueOf(_cursor.getString(_userLanguage)));
      } finally {
         _cursor.close();
         _statement.release();
      }
   }
}
