package lv.bite.manabite.data.repositories.norsavel.numberduplicate;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.numberduplicate.NumberDuplicateDao;
import app.numberduplicate.NumberDuplicateDaoImpl;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of NumberDuplicateDatabase: the NumberDuplicateEntity table the DAO writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NumberDuplicateDatabase_Impl extends NumberDuplicateDatabase {
  private volatile NumberDuplicateDao _numberDuplicateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NumberDuplicateEntity` (`msisdn` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `status` TEXT, `linkedOn` TEXT, `linkedMsisdn` TEXT, `changing` INTEGER NOT NULL, `watchType` TEXT, PRIMARY KEY(`msisdn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b0f2a4ad1c7e3f8a6e2d9c1b4f7a3e0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `NumberDuplicateEntity`");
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
        NumberDuplicateDatabase_Impl.this.mDatabase = _db;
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(7);
        _columns.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, 1));
        _columns.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        _columns.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columns.put("linkedOn", new TableInfo.Column("linkedOn", "TEXT", false, 0, null, 1));
        _columns.put("linkedMsisdn", new TableInfo.Column("linkedMsisdn", "TEXT", false, 0, null, 1));
        _columns.put("changing", new TableInfo.Column("changing", "INTEGER", true, 0, null, 1));
        _columns.put("watchType", new TableInfo.Column("watchType", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("NumberDuplicateEntity", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "NumberDuplicateEntity");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "NumberDuplicateEntity(app.numberduplicate.NumberDuplicateEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b0f2a4ad1c7e3f8a6e2d9c1b4f7a3e0", "5b0f2a4ad1c7e3f8a6e2d9c1b4f7a3e0");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NumberDuplicateEntity");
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
      _db.execSQL("DELETE FROM `NumberDuplicateEntity`");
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
    _typeConvertersMap.put(NumberDuplicateDao.class, NumberDuplicateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public NumberDuplicateDao numberDuplicateDao() {
    if (_numberDuplicateDao != null) {
      return _numberDuplicateDao;
    } else {
      synchronized(this) {
        if(_numberDuplicateDao == null) {
          _numberDuplicateDao = new NumberDuplicateDaoImpl(this);
        }
        return _numberDuplicateDao;
      }
    }
  }
}
