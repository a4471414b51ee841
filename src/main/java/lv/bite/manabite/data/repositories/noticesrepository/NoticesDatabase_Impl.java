/*
 * Backs NoticesDatabase with one SQLite table, `Notice`, at schema version 3, and hands out its
 * NoticeMap DAO. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and
 * validates that table, then passes it to the configured open-helper factory. Opening stores the
 * connection in mDatabase and starts the invalidation tracker built for `Notice`. Builder
 * callbacks are told of create, open and destructive migration. The DAO is built once, on first
 * request, and then shared.
 */
package lv.bite.manabite.data.repositories.noticesrepository;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.notice.NoticeDaoImpl;
import app.notice.NoticeMap;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NoticesDatabase_Impl extends NoticesDatabase {
  /**
   * Volatile so the unlocked read in noticeDao sees a fully constructed DAO published by another
   * thread.
   */
  private volatile NoticeMap _noticeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version; RoomOpenHelper compares it with the file's version to choose
    // create, upgrade or downgrade.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only `picture` may hold null. This DDL must match the columns in onValidateSchema, or a
        // migrated file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notice` (`id` TEXT NOT NULL, `receiveTime` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `buttons` TEXT NOT NULL, `picture` TEXT, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; later opens read it back and reject the file if it
        // matches neither hash given to the constructor below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2e294bf2de1708e3e3d91477cc21173')");
      }

      // Used when a destructive fallback rebuilds the schema: all stored notices are lost, then
      // each callback hears of it. mCallbacks is null when the builder got no callbacks, hence the
      // guard.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Notice`");
        if (NoticesDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = NoticesDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            NoticesDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (NoticesDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = NoticesDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            NoticesDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker starts and before callbacks run, so both find the database open
        // on this instance.
        NoticesDatabase_Impl.this.mDatabase = _db;
        NoticesDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (NoticesDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = NoticesDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            NoticesDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      // Runs after migrations. Each Column records affinity, not-null flag and primary-key
      // position, which is 1 for `id` and 0 elsewhere. If a migration left `picture` NOT NULL, its
      // flag reads true against the expected false, so equals fails and the false result carries
      // both descriptions for Room's error.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNotice = new HashMap<String, TableInfo.Column>(7);
        _columnsNotice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNotice.put("receiveTime", new TableInfo.Column("receiveTime", "INTEGER", true, 0, null, 1));
        _columnsNotice.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsNotice.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsNotice.put("buttons", new TableInfo.Column("buttons", "TEXT", true, 0, null, 1));
        _columnsNotice.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
        _columnsNotice.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotice = new TableInfo("Notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
        final TableInfo _existingNotice = TableInfo.read(_db, "Notice");
        if (! _infoNotice.equals(_existingNotice)) {
          return new RoomOpenHelper.ValidationResult(false, "Notice(lv.bite.manabite.data.repositories.noticesrepository.Notice).\n"
                  + " Expected:\n" + _infoNotice + "\n"
                  + " Found:\n" + _existingNotice);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c2e294bf2de1708e3e3d91477cc21173", "c5d66c15eca48d201e19ff2b3ccd489b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only writes to `Notice` reach
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Notice");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the steps below
    // can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Notice`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even if the delete threw, then checkpoints the WAL so freed pages sit
      // in the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite forbids VACUUM inside a transaction; when the caller holds an outer one,
      // endTransaction leaves it open and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys the converters NoticeDaoImpl reports needing by DAO interface, so Room can check that
    // the builder supplied them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NoticeMap.class, NoticeDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto migrations exist, so moving past older versions relies on whatever migrations the
   * builder is given.
   */
  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked locking: the first test skips the lock once the DAO exists, and the second
   * stops two racing threads from each building one.
   */
  @Override
  public NoticeMap noticeDao() {
    if (_noticeDao != null) {
      return _noticeDao;
    } else {
      synchronized(this) {
        if(_noticeDao == null) {
          _noticeDao = new NoticeDaoImpl(this);
        }
        return _noticeDao;
      }
    }
  }
}
