/*
 * Concrete Room database for a single AppUser table at schema version 3. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops, opens and validates that table. It then gives the
 * helper as the callback to the configured SQLite helper factory, which runs it when the file is
 * opened or migrated. onOpen records the live database and starts invalidation tracking;
 * createInvalidationTracker limits that tracking to AppUser. userDao lazily builds one
 * AppUserDaoImpl that all callers share, and clearAllTables empties the table from a background
 * thread.
 */
package lv.bite.manabite.data.repositories.appuserrepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import user.AppUserDaoImpl;
import user.AppUserMapper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

/**
 * App-specific database subclass.
 */
@SuppressWarnings("unchecked")
public final class AppUserDatabase_Impl extends AppUserDatabase {
  /**
   * Set at most once, under the instance lock in userDao. It is volatile so the unlocked first
   * check never sees a half-built object.
   */
  private volatile AppUserMapper __appUserDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 reaches the open helper through this delegate.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns and nullability must agree with onValidateSchema below; only
        // lastInAppReviewPromptTime may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppUser` (`id` INTEGER NOT NULL, `notificationsEnabled` INTEGER NOT NULL, `pin` TEXT NOT NULL, `lastInAppReviewPromptTime` INTEGER, `userLanguage` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one row. The stored hash must equal
        // the first hash passed to RoomOpenHelper below, or Room rejects the file when it opens
        // it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3a317d23683a68a412c75562b3db263')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AppUser`");
        // A null list means no callbacks are registered. Each registered callback is told about
        // the destructive migration after the table is gone.
        if (AppUserDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppUserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppUserDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppUserDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppUserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppUserDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is assigned before the tracker setup and the callbacks, so both work on the
        // opened database.
        AppUserDatabase_Impl.this.mDatabase = _db;
        AppUserDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppUserDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppUserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppUserDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before any migration runs; this schema declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAppUser = new HashMap<String, TableInfo.Column>(5);
        // Arguments are the name, type, not-null flag, primary-key position (1 only for id), no
        // default value, and the source flag.
        _columnsAppUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAppUser.put("notificationsEnabled", new TableInfo.Column("notificationsEnabled", "INTEGER", true, 0, null, 1));
        _columnsAppUser.put("pin", new TableInfo.Column("pin", "TEXT", true, 0, null, 1));
        _columnsAppUser.put("lastInAppReviewPromptTime", new TableInfo.Column("lastInAppReviewPromptTime", "INTEGER", false, 0, null, 1));
        _columnsAppUser.put("userLanguage", new TableInfo.Column("userLanguage", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppUser = new TableInfo("AppUser", _columnsAppUser, _foreignKeysAppUser, _indicesAppUser);
        // Reads the table as it exists on disk. A missing column or changed nullability makes
        // equals fail, and the error text shows both descriptions.
        final TableInfo _existingAppUser = TableInfo.read(_db, "AppUser");
        if (! _infoAppUser.equals(_existingAppUser)) {
          return new RoomOpenHelper.ValidationResult(false, "AppUser(lv.bite.manabite.data.repositories.appuserrepository.AppUser).\n"
                  + " Expected:\n" + _infoAppUser + "\n"
                  + " Found:\n" + _existingAppUser);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b3a317d23683a68a412c75562b3db263", "f9b565a22fd471ed0551954cebccd2cf");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The configured factory builds the real helper. With _openHelper as its callback, the
    // delegate above runs on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only AppUser is observed, because there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppUser");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public void clearAllTables() {
    // Blocking work that throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The DELETE runs inside a transaction, so it commits or rolls back as one step.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppUser`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves pending changes into the main
      // file. VACUUM then runs only if no outer transaction is still open, since SQLite refuses
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The key is the mapper interface, and the DAO implementation supplies the list of converters
    // it needs.
    _typeConvertersMap.put(AppUserMapper.class, AppUserDaoImpl.requiredTypeConverters());
    return _typeConvertersMap;
  }

  @Override
  public AppUserMapper userDao() {
    // Fast path without locking once the DAO exists. The second check under the lock stops two
    // threads from each building a DAO.
    if (__appUserDao != null) {
      return __appUserDao;
    } else {
      synchronized(this) {
        if(__appUserDao == null) {
          __appUserDao = new AppUserDaoImpl(this);
        }
        return __appUserDao;
      }
    }
  }
}
