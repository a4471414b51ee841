package lv.bite.manabite.data.repositories.norsavel;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.tariffplan2.TariffPlanDaoBase;
import app.tariffplan2.TariffPlanDaoImpl;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TariffPlanDatabase_Impl extends TariffPlanDatabase {
  // Volatile so that threads skipping the lock in getTariffPlanDao see a fully built DAO.
  private volatile TariffPlanDaoBase _tariffPlanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // msisdn is the key (INSERT OR REPLACE keeps one plan a number); the provided-item lists are
        // JSON text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TariffPlanEntity` (`id` INTEGER, `msisdn` TEXT, `name` TEXT, `fullPrice` REAL, `priceWithDiscount` REAL, `discount` REAL, `current` INTEGER NOT NULL, `suggested` INTEGER NOT NULL, `discountValidTill` TEXT, `validTill` TEXT, `providedCalls` TEXT, `providedMessages` TEXT, `providedData` TEXT, `providedSpeeds` TEXT, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`msisdn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on fixed id 42 keeps a single row. This string must equal the first
        // string passed with this callback below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0e2a7c3d4e8f9a0b1c2d3e4f5a6b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only this table, then runs the h callbacks with the same connection. When h is
        // null, none run.
        _db.execSQL("DROP TABLE IF EXISTS `TariffPlanEntity`");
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
        // The connection is stored before t and the h callbacks run.
        TariffPlanDatabase_Impl.this.mDatabase = _db;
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
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(15);
        // Each entry mirrors a column of the CREATE TABLE above.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columns.put("msisdn", new TableInfo.Column("msisdn", "TEXT", false, 1, null, 1));
        _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns.put("fullPrice", new TableInfo.Column("fullPrice", "REAL", false, 0, null, 1));
        _columns.put("priceWithDiscount", new TableInfo.Column("priceWithDiscount", "REAL", false, 0, null, 1));
        _columns.put("discount", new TableInfo.Column("discount", "REAL", false, 0, null, 1));
        _columns.put("current", new TableInfo.Column("current", "INTEGER", true, 0, null, 1));
        _columns.put("suggested", new TableInfo.Column("suggested", "INTEGER", true, 0, null, 1));
        _columns.put("discountValidTill", new TableInfo.Column("discountValidTill", "TEXT", false, 0, null, 1));
        _columns.put("validTill", new TableInfo.Column("validTill", "TEXT", false, 0, null, 1));
        _columns.put("providedCalls", new TableInfo.Column("providedCalls", "TEXT", false, 0, null, 1));
        _columns.put("providedMessages", new TableInfo.Column("providedMessages", "TEXT", false, 0, null, 1));
        _columns.put("providedData", new TableInfo.Column("providedData", "TEXT", false, 0, null, 1));
        _columns.put("providedSpeeds", new TableInfo.Column("providedSpeeds", "TEXT", false, 0, null, 1));
        _columns.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("TariffPlanEntity", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "TariffPlanEntity");
        // On mismatch, the result holds both layouts as text, expected first and then found.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "TariffPlanEntity(app.tariffplan2.TariffPlanEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f0e2a7c3d4e8f9a0b1c2d3e4f5a6b", "6c2a1f3b8d4e5f0a1b2c3d4e5f6a7b8c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views. TariffPlanEntity is the only table listed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TariffPlanEntity");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TariffPlanEntity`");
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
    // The DAO converts its lists itself (TariffPlanListConverter); Room adds none.
    _typeConvertersMap.put(TariffPlanDaoBase.class, java.util.Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public TariffPlanDaoBase getTariffPlanDao() {
    // Double-checked: the unlocked read avoids locking once the DAO exists. The second check under
    // the lock stops two threads each creating one.
    if (_tariffPlanDao != null) {
      return _tariffPlanDao;
    } else {
      synchronized(this) {
        if(_tariffPlanDao == null) {
          _tariffPlanDao = new TariffPlanDaoImpl(this);
        }
        return _tariffPlanDao;
      }
    }
  }
}
