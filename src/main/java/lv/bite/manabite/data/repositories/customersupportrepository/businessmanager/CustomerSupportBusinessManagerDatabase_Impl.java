package lv.bite.manabite.data.repositories.customersupportrepository.businessmanager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import customersupport.CustomerSupportBusinessManagerDao;
import customersupport.CustomerSupportBusinessManagerDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding one table, CustomerSupportBusinessManager (the billing account's business manager), at schema version 1.
 */
public final class CustomerSupportBusinessManagerDatabase_Impl extends CustomerSupportBusinessManagerDatabase {
  /**
   * Volatile so the double-checked creation in featuresDao publishes a fully built DAO.
   */
  private volatile CustomerSupportBusinessManagerDao _customerSupportBusinessManagerDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CustomerSupportBusinessManager is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CustomerSupportBusinessManager");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // A stored version other than 1 needs a migration or the destructive fallback.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // id is the primary key, so each id holds at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerSupportBusinessManager` (`id` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `phoneNumber` TEXT, `email` TEXT, `imageUrl` TEXT, `isGeneric` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 keeps the identity hash, which must match the hash passed below or opening fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c1e3a5b7d9f0a2c4e6b8d0f1a3c5e7b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `CustomerSupportBusinessManager`");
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(7);
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columns.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columns.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columns.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columns.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columns.put("isGeneric", new TableInfo.Column("isGeneric", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("CustomerSupportBusinessManager", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "CustomerSupportBusinessManager");
        // A difference in columns, foreign keys or indices fails opening, and the message shows
        // both layouts.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerSupportBusinessManager(customersupport.CustomerSupportBusinessManager).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c1e3a5b7d9f0a2c4e6b8d0f1a3c5e7b", "3f5a7c9e1b2d4f6a8c0e2b4d6f8a1c3e");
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
      _db.execSQL("DELETE FROM `CustomerSupportBusinessManager`");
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
    _typeConvertersMap.put(CustomerSupportBusinessManagerDao.class, CustomerSupportBusinessManagerDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CustomerSupportBusinessManagerDao getCustomerSupportBusinessManagerDao() {
    if (_customerSupportBusinessManagerDao != null) {
      return _customerSupportBusinessManagerDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads cannot each create a DAO.
        if(_customerSupportBusinessManagerDao == null) {
          _customerSupportBusinessManagerDao = new CustomerSupportBusinessManagerDaoImpl(this);
        }
        return _customerSupportBusinessManagerDao;
      }
    }
  }
}
