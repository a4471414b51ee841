package lv.bite.manabite.data.repositories.customersupportrepository.retailstores;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import customersupport.retailstores.CustomerSupportRetailStoreDao;
import customersupport.retailstores.CustomerSupportRetailStoreDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding one table, CustomerSupportRetailStore (each store as JSON, in response order), at schema version 1.
 */
public final class CustomerSupportRetailStoreDatabase_Impl extends CustomerSupportRetailStoreDatabase {
  /**
   * Volatile so the double-checked creation in featuresDao publishes a fully built DAO.
   */
  private volatile CustomerSupportRetailStoreDao _retailStoreDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CustomerSupportRetailStore is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CustomerSupportRetailStore");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // A stored version other than 1 needs a migration or the destructive fallback.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // id is the primary key, so each id holds at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerSupportRetailStore` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `store` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 keeps the identity hash, which must match the hash passed below or opening fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c2e9a4f1b6d3e8a5c0f7b2d9e4a1c6f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `CustomerSupportRetailStore`");
        // Listeners hear of the destructive migration only after the table is dropped.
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
        // mDatabase is set first so the tracker and callbacks see the open connection.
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
        // Any FTS sync triggers are dropped before migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares the expected table layout with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, type, not null, key position (1 = first key column, 0 = not a key)
        // and no default.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columns.put("store", new TableInfo.Column("store", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("CustomerSupportRetailStore", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "CustomerSupportRetailStore");
        // A difference in columns, foreign keys or indices fails opening, and the message shows
        // both layouts.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerSupportRetailStore(customersupport.retailstores.CustomerSupportRetailStore).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c2e9a4f1b6d3e8a5c0f7b2d9e4a1c6f", "b5d8e1a4c7f0b3d6e9a2c5f8b1d4e7a0");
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
    // Upgrades rely only on migrations given to the builder.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CustomerSupportRetailStore`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every converter class listed here must be registered on the builder.
    _typeConvertersMap.put(CustomerSupportRetailStoreDao.class, CustomerSupportRetailStoreDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CustomerSupportRetailStoreDao getRetailStoreDao() {
    if (_retailStoreDao != null) {
      return _retailStoreDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads cannot each create a DAO.
        if(_retailStoreDao == null) {
          _retailStoreDao = new CustomerSupportRetailStoreDaoImpl(this);
        }
        return _retailStoreDao;
      }
    }
  }
}
