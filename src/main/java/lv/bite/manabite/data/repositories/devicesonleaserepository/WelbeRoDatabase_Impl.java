/*
 * Implements WelbeRoDatabase for Room by building an open helper that creates, checks and opens a
 * single WelbeRoEntity table keyed by billingAccount. When a file is opened, the delegate's
 * createAllTables or the migration path runs first, then onValidateSchema, then onOpen. onOpen
 * stores the connection and starts the tracker from createInvalidationTracker, so observers of
 * WelbeRoEntity hear about writes. clearAllTables empties the table in a transaction and then
 * compacts the file. welbeRoDao builds at most one WelbeRoDao per database instance and hands it
 * this database.
 */
package lv.bite.manabite.data.repositories.devicesonleaserepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.welbero.WelbeRoDao;
import app.welbero.WelbeRoStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding one table, WelbeRoEntity, at schema version 3.
 */
public final class WelbeRoDatabase_Impl extends WelbeRoDatabase {
  /**
   * Volatile so the double-checked creation in welbeRoDao publishes a fully built DAO.
   */
  private volatile WelbeRoStore _welbeRoDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only WelbeRoEntity is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WelbeRoEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's version 3 is compared with the version stored in the file; for example, a
    // file still at version 2 goes through the migration path, and a new file goes through
    // createAllTables, and either way onValidateSchema below must pass before the file is used.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // billingAccount is the primary key, so there is at most one row per account; items is
        // TEXT, lastUpdateTime is INTEGER, and no column accepts null. IF NOT EXISTS makes a
        // repeated call harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WelbeRoEntity` (`billingAccount` TEXT NOT NULL, `items` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`billingAccount`))");
        // Room's own bookkeeping table; the identity hash written next is read back on later opens
        // to detect a file whose schema differs from this build.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49e3149f06f6cb0ad75a981ae12f81a9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs when Room falls back to a destructive migration; once the table is dropped, every
        // registered callback is told, before the tables are created again.
        db.execSQL("DROP TABLE IF EXISTS `WelbeRoEntity`");
        // The null check covers a database built without any callbacks; the same guard appears in
        // onCreate and onOpen.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stored first so the database holds its connection before the invalidation tracker is set
        // up on it and before user onOpen callbacks run queries.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares the expected table layout with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWelbeRoEntity = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, SQL type, not-null flag and primary-key position; billingAccount has
        // position 1 as the only key column, and the other columns use 0 because they are not part
        // of the key.
        _columnsWelbeRoEntity.put("billingAccount", new TableInfo.Column("billingAccount", "TEXT", true, 1, null, 1));
        _columnsWelbeRoEntity.put("items", new TableInfo.Column("items", "TEXT", true, 0, null, 1));
        _columnsWelbeRoEntity.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWelbeRoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWelbeRoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWelbeRoEntity = new TableInfo("WelbeRoEntity", _columnsWelbeRoEntity, _foreignKeysWelbeRoEntity, _indicesWelbeRoEntity);
        // Reads the live layout from the opened file; any difference in column set, type,
        // nullability or key position makes the equals check below fail.
        final TableInfo _existingWelbeRoEntity = TableInfo.read(_db, "WelbeRoEntity");
        if (!_infoWelbeRoEntity.equals(_existingWelbeRoEntity)) {
          // A failed result carries both layouts, so the error shows which column differs, for
          // example a file whose lastUpdateTime column is missing or has the wrong type.
          return new RoomOpenHelper.ValidationResult(false, "WelbeRoEntity(lv.bite.manabite.data.repositories.devicesonleaserepository.WelbeRoEntity).\n"
                  + " Expected:\n" + _infoWelbeRoEntity + "\n"
                  + " Found:\n" + _existingWelbeRoEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "49e3149f06f6cb0ad75a981ae12f81a9", "a54998c1c4ba96b75ca7e1c598896681");
    // The callback above already carries the two identity hashes that are checked against
    // room_master_table; here it is bound to the configured file name and passed to the factory
    // from the builder, which picks the concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared, so moving an older file up to version 3 depends on the
    // migrations or fallback carried in the DatabaseConfiguration.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto migration needs a spec object.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the builder allowed them, because the delete,
    // checkpoint and VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the RoomDatabase wrappers instead of _db so that invalidation
      // tracking sees the delete and notifies observers of WelbeRoEntity.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WelbeRoEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete threw; a full checkpoint copies write-ahead log pages back into
      // the main file so the VACUUM that follows can shrink it. The cursor is closed at once
      // because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks when the database is built that an instance of each listed converter class was
    // supplied to the builder; the list comes from WelbeRoDao's own static method.
    _typeConvertersMap.put(WelbeRoStore.class, WelbeRoDao.getRequiredClasses());
    return _typeConvertersMap;
  }

  @Override
  public WelbeRoStore welbeRoDao() {
    // Fast path: once the DAO exists, a single volatile read returns it without taking the lock.
    if (_welbeRoDao != null) {
      return _welbeRoDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and entering the monitor; without this check two DAOs could be created.
        if(_welbeRoDao == null) {
          _welbeRoDao = new WelbeRoDao(this);
        }
        return _welbeRoDao;
      }
    }
  }
}
