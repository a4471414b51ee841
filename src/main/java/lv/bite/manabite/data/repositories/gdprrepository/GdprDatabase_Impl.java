package lv.bite.manabite.data.repositories.gdprrepository;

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

import app.gdpr4.GdprStateDaoImpl;
import app.gdpr4.GdprStateStore;

/**
 * Room database over the single GdprState table at schema version 1, with no auto-migrations declared.
 */
public final class GdprDatabase_Impl extends GdprDatabase {
  /**
   * Volatile so that the unlocked read in getGdprStateDao sees a fully built instance or null.
   */
  private volatile GdprStateStore _gdprStateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) is the schema version. Any change to the GdprState columns needs a new version and a
    // matching identity hash, or an existing file fails validation on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every column is NOT NULL, so a null in any field cannot be stored. id is the primary key
        // and is separate from userId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GdprState` (`id` TEXT, `group` TEXT, `consentAccounts` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE on the fixed id keeps one row. The hash must equal the first hash string
        // passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0c2a9e3d4e6f8a7b6c5d4e3f2a1b')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops only the GdprState table, then notifies the callbacks, which see the emptied schema.
        db.execSQL("DROP TABLE IF EXISTS `GdprState`");
        if (GdprDatabase_Impl.this.mCallbacks != null) {
          final int _size = GdprDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            GdprDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (GdprDatabase_Impl.this.mCallbacks != null) {
          final int _size = GdprDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            GdprDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker starts and before callbacks run, since
        // both may use it.
        GdprDatabase_Impl.this.mDatabase = db;
        GdprDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (GdprDatabase_Impl.this.mCallbacks != null) {
          final int _size = GdprDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            GdprDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // Runs after every migration, even though GdprState is not an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // The expected layout must match the CREATE statement column for column: id has primary
        // key position 1, and every column is marked not-null.
        final HashMap<String, TableInfo.Column> _columnsGdprState = new HashMap<String, TableInfo.Column>(3);
        _columnsGdprState.put("id", new TableInfo.Column("id", "TEXT", false, 1, null, 1));
        _columnsGdprState.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
        _columnsGdprState.put("consentAccounts", new TableInfo.Column("consentAccounts", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGdprState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGdprState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGdprState = new TableInfo("GdprState", _columnsGdprState, _foreignKeysGdprState, _indicesGdprState);
        final TableInfo _existingGdprState = TableInfo.read(db, "GdprState");
        if (!_infoGdprState.equals(_existingGdprState)) {
          return new RoomOpenHelper.ValidationResult(false, "GdprState(app.gdpr4.GdprState).\n"
                  + " Expected:\n" + _infoGdprState + "\n"
                  + " Found:\n" + _existingGdprState);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f0c2a9e3d4e6f8a7b6c5d4e3f2a1b", "6c2e1d3b0f4a5b7c9d8e7f6a5b4c3d2e");
    // The file name is taken from config.name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the GdprState table is tracked for invalidation; there are no views or shadow tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GdprState");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GdprState`");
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
    _typeConvertersMap.put(GdprStateStore.class, GdprStateDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: no auto-migration specs, and no auto-migrations are returned below.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public GdprStateStore getGdprStateDao() {
    // Double-checked locking: the DAO is created at most once per database instance, and later
    // calls skip the lock.
    if (_gdprStateDao != null) {
      return _gdprStateDao;
    } else {
      synchronized(this) {
        if(_gdprStateDao == null) {
          _gdprStateDao = new GdprStateDaoImpl(this);
        }
        return _gdprStateDao;
      }
    }
  }
}
