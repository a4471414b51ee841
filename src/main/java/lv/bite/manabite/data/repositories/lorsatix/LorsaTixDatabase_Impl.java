/*
 * Provides Room's concrete database for the LorsaTixEntity table. createOpenHelper wraps the
 * schema callbacks in a RoomOpenHelper, which Room drives when the file is first opened or its
 * stored version differs: it creates, drops or validates the table, then runs onOpen. onOpen
 * stores the open handle in mDatabase and starts the invalidation tracker, which clearAllTables
 * and the DAO then rely on. getLorsaTixDao lazily builds one shared DAO bound to this database.
 */
package lv.bite.manabite.data.repositories.lorsatix;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lorsatix.LorsaTixDao;
import lorsatix.LorsaTixDao_Impl;

/**
 * Room database over the single LorsaTixEntity table at schema version 1, with no
 * auto-migrations declared.
 */
public final class LorsaTixDatabase_Impl extends LorsaTixDatabase {
  /**
   * Volatile so that the unlocked read in getLorsaTixDao sees a fully built instance or
   * null, never a partly built one.
   */
  private volatile LorsaTixDao _lorsaTixDao;

  /**
   * Hands the wrapped callbacks to the configured SQLite helper factory, so that opening the file
   * runs creation, migration and validation before any query reaches it.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. A file stored at another version goes through the
    // configured migrations or, where destructive fallback is allowed, dropAllTables followed by
    // createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // msisdn is a NOT NULL primary key, so a second row with the same msisdn conflicts; data,
        // calls and sms may hold null, but lastUpdateTime may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LorsaTixEntity` (`msisdn` TEXT NOT NULL, `data` TEXT, `calls` TEXT, `sms` TEXT, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`msisdn`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table holds the identity hash that RoomOpenHelper compares with
        // the first hash passed to it on later opens; INSERT OR REPLACE keeps that row single if
        // this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e734615afea5bb771c27f7f13ccc3bb2')");
      }

      // Runs during a destructive migration, so every stored row is lost; each registered callback
      // then gets onDestructiveMigration with the same handle.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `LorsaTixEntity`");
        if (LorsaTixDatabase_Impl.this.mCallbacks != null) {
          final int _size = LorsaTixDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LorsaTixDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs once, right after the tables are first created, and only forwards to the registered
      // callbacks; mCallbacks may be null when none were added.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (LorsaTixDatabase_Impl.this.mCallbacks != null) {
          final int _size = LorsaTixDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LorsaTixDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // mDatabase is set before the tracker is initialised on this handle, and both happen before
      // user callbacks, so a callback that queries finds the database ready.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        LorsaTixDatabase_Impl.this.mDatabase = db;
        LorsaTixDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (LorsaTixDatabase_Impl.this.mCallbacks != null) {
          final int _size = LorsaTixDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LorsaTixDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      // After any migration, removes FTS sync triggers from the file.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Describes LorsaTixEntity as this code expects it and compares that with what
      // TableInfo.read finds in the file; a mismatch yields an invalid result carrying both
      // descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsLorsaTixEntity = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are name, type, not-null flag, primary key position, default and
        // origin; only msisdn has key position 1, and the rest have 0.
        _columnsLorsaTixEntity.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, 1));
        _columnsLorsaTixEntity.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsLorsaTixEntity.put("calls", new TableInfo.Column("calls", "TEXT", false, 0, null, 1));
        _columnsLorsaTixEntity.put("sms", new TableInfo.Column("sms", "TEXT", false, 0, null, 1));
        _columnsLorsaTixEntity.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLorsaTixEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLorsaTixEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLorsaTixEntity = new TableInfo("LorsaTixEntity", _columnsLorsaTixEntity, _foreignKeysLorsaTixEntity, _indicesLorsaTixEntity);
        final TableInfo _existingLorsaTixEntity = TableInfo.read(db, "LorsaTixEntity");
        // For example, if the stored table had lastUpdateTime as nullable, the not-null flags
        // differ, equals fails and the message prints the Expected and Found tables.
        if (!_infoLorsaTixEntity.equals(_existingLorsaTixEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "LorsaTixEntity(lv.bite.manabite.data.repositories.lorsatix.LorsaTixEntity).\n"
                  + " Expected:\n" + _infoLorsaTixEntity + "\n"
                  + " Found:\n" + _existingLorsaTixEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e734615afea5bb771c27f7f13ccc3bb2", "c3d41c6438d91234ada003953ad2ed4a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so only LorsaTixEntity is tracked for
    // invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LorsaTixEntity");
  }

  /**
   * Deletes every row and then shrinks the file; assertNotMainThread rejects a call from the main
   * thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete goes through the database's own transaction calls, so the invalidation tracker
      // sees the change when the transaction ends.
      _db.execSQL("DELETE FROM `LorsaTixEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint writes logged pages back into the main file before VACUUM, and
      // VACUUM is skipped while an outer transaction is still open because SQLite refuses it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps the DAO to the converter classes its implementation reports needing, so Room can check
   * that the builder supplied them.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LorsaTixDao.class, LorsaTixDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs exist, so a new empty set is returned.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto migrations are declared, so version changes rely on the builder's manual migrations or
   * on destructive fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked locking: the unlocked check skips the lock once the DAO exists, and the second
   * check inside the lock stops two threads from each building one.
   */
  @Override
  public LorsaTixDao getLorsaTixDao() {
    if (_lorsaTixDao != null) {
      return _lorsaTixDao;
    } else {
      synchronized(this) {
        if(_lorsaTixDao == null) {
          _lorsaTixDao = new LorsaTixDao_Impl(this);
        }
        return _lorsaTixDao;
      }
    }
  }
}
