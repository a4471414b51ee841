/*
 * Backs PassphraseDatabase with one table, `Passphrase`, at schema version 1, and supplies its
 * PassphraseDao. The RoomOpenHelper delegate built in createOpenHelper creates, drops, opens and
 * validates that table, and is handed to the configured open-helper factory. Opening keeps the
 * connection in mDatabase, starts invalidation tracking on `Passphrase`, then notifies builder
 * callbacks. The DAO is created on first request and reused.
 */
package lv.bite.manabite.data.repositories.passphrase;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.TableInfo;

import passphrasedao.PassphraseDao;
import passphrasedao.PassphraseDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PassphraseDatabase_Impl extends PassphraseDatabase {
  /**
   * Read without locking on the fast path, so it is volatile to be seen fully built.
   */
  private volatile PassphraseDao _passphraseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the stored identity is later checked against the two hashes after the
    // delegate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by `billingAccount`, so each billing account maps to at most one stored
        // passphrase; neither column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Passphrase` (`billingAccount` TEXT NOT NULL, `passphrase` TEXT NOT NULL, PRIMARY KEY(`billingAccount`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row 42 in room_master_table carries the identity hash checked on every later open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a99cfab3d741cfcb44220c967e934a29')");
      }

      // A destructive fallback drops the table, losing every stored passphrase, then tells each
      // registered callback.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Passphrase`");
        if (PassphraseDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PassphraseDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PassphraseDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Fires only when the file is newly created, after createAllTables has run.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (PassphraseDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PassphraseDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PassphraseDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned first so the tracker and callbacks that follow run against an open
      // database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        PassphraseDatabase_Impl.this.mDatabase = _db;
        PassphraseDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PassphraseDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PassphraseDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PassphraseDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // No post-migration step.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Clears Room's FTS sync triggers before any migration; this schema defines none.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      // Expects exactly two columns, both TEXT and not null, with `billingAccount` at primary-key
      // position 1. A file whose `passphrase` column allowed null would compare unequal, and the
      // returned message would show the expected and found shapes.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPassphrase = new HashMap<String, TableInfo.Column>(2);
        _columnsPassphrase.put("billingAccount", new TableInfo.Column("billingAccount", "TEXT", true, 1, null, 1));
        _columnsPassphrase.put("passphrase", new TableInfo.Column("passphrase", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPassphrase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPassphrase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPassphrase = new TableInfo("Passphrase", _columnsPassphrase, _foreignKeysPassphrase, _indicesPassphrase);
        final TableInfo _existingPassphrase = TableInfo.read(_db, "Passphrase");
        if (! _infoPassphrase.equals(_existingPassphrase)) {
          return new RoomOpenHelper.ValidationResult(false, "Passphrase(lv.bite.manabite.data.repositories.passphrase.Passphrase).\n"
                  + " Expected:\n" + _infoPassphrase + "\n"
                  + " Found:\n" + _existingPassphrase);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a99cfab3d741cfcb44220c967e934a29", "c9fae926b5dad3a56e46e0c66891948d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps mean no shadow tables or views, so tracking covers `Passphrase` alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Passphrase");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes the rows inside a transaction, so a failure rolls back to the previous contents.
      _db.execSQL("DELETE FROM `Passphrase`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failure; the FULL checkpoint then moves WAL pages into
      // the main file before vacuuming.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // Skips VACUUM when an outer transaction is still open, since SQLite rejects it there.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Tells Room which converters PassphraseDaoImpl reports needing, so Room can check they were
    // supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PassphraseDao.class, PassphraseDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are declared.
   */
  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto migrations are declared either.
   */
  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked creation: later calls return the cached DAO without taking the lock.
   */
  @Override
  public PassphraseDao passphraseDao() {
    if (_passphraseDao != null) {
      return _passphraseDao;
    } else {
      synchronized(this) {
        if(_passphraseDao == null) {
          _passphraseDao = new PassphraseDaoImpl(this);
        }
        return _passphraseDao;
      }
    }
  }
}
