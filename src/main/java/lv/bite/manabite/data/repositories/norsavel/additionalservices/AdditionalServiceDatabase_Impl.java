/*
 * Room database implementation with one table, AdditionalService, keyed by msisdn and holding a
 * services text column and a lastUpdateTime integer. createOpenHelper builds a RoomOpenHelper
 * delegate that creates, drops, validates and opens that table at schema version 2, and passes it
 * to the configured SQLite helper factory. On open, the delegate stores the database and starts
 * the invalidation tracker that createInvalidationTracker set up, so change notifications depend
 * on a database having been opened. clearAllTables and the lazily built DAO both work through the
 * base RoomDatabase's open helper and transactions.
 */
package lv.bite.manabite.data.repositories.norsavel.additionalservices;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import additionalservices.AdditionalServiceDao;
import additionalservices.AdditionalServiceDaoImpl;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdditionalServiceDatabase_Impl extends AdditionalServiceDatabase {
  // Holds the one DAO once built; volatile so a thread that reads it non-null without the lock in
  // getAdditionalServiceDao also sees its constructed state.
  private volatile AdditionalServiceDao _additionalServiceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's argument is the schema version; the first string after the delegate is the
    // identity hash that an existing file's room_master_table must match before Room will use it.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the file is new; msisdn is the primary key, so each msisdn has at most
        // one row, and all three columns reject null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdditionalService` (`msisdn` TEXT NOT NULL, `services` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`msisdn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, so running creation again overwrites the
        // stored identity hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cdf0074929d15bcb192de002d3cb6fd2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: the data table is dropped first, then every registered
        // callback is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `AdditionalService`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before internalInitInvalidationTracker runs on the same connection, so
        // callbacks that follow see a database that is already tracked.
        AdditionalServiceDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before migration steps run, so they cannot fire while
        // tables change.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, SQL type, notNull, primary-key position (1 for the first key
        // column, 0 for none), default value and creation source.
        _columns.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, 1));
        _columns.put("services", new TableInfo.Column("services", "TEXT", true, 0, null, 1));
        _columns.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("AdditionalService", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "AdditionalService");
        // Example: if an older file had services nullable, TableInfo.read reports notNull false,
        // equals fails, and the result carries both descriptions so Room refuses the file.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "AdditionalService(lv.bite.manabite.data.repositories.norsavel.additionalservices.AdditionalService).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cdf0074929d15bcb192de002d3cb6fd2", "8110470649a33942c559b9d279d40b55");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no FTS shadow tables and no views, so only writes to AdditionalService
    // notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdditionalService");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, and the spec map argument is not read.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, since the delete and the
    // vacuum can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a Room transaction; if it throws, setTransactionSuccessful is
      // skipped and endTransaction in finally rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AdditionalService`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies logged pages into the main file
      // so VACUUM can shrink it; VACUUM cannot run inside a transaction, so it is skipped while an
      // outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Pairs the DAO interface with the converter classes its implementation declares, so the base
    // class can check that each one was supplied.
    _typeConvertersMap.put(AdditionalServiceDao.class, AdditionalServiceDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AdditionalServiceDao getAdditionalServiceDao() {
    // The unlocked read serves calls after the first; the second check under the lock stops two
    // threads that both saw null from building two DAO instances.
    if (_additionalServiceDao != null) {
      return _additionalServiceDao;
    } else {
      synchronized(this) {
        if(_additionalServiceDao == null) {
          _additionalServiceDao = new AdditionalServiceDaoImpl(this);
        }
        return _additionalServiceDao;
      }
    }
  }
}
