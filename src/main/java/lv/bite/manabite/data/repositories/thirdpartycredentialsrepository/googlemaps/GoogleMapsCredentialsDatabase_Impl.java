package lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.googlemaps;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.credentials.CredentialsDaoBase;
import app.credentials.GoogleMapsCredentialsDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding one table, google_maps_credentials (the Maps SDK key), at schema version 1.
 */
public final class GoogleMapsCredentialsDatabase_Impl extends GoogleMapsCredentialsDatabase {
  /**
   * Volatile so the double-checked creation in googleMapsCredentialsDao publishes a fully built DAO.
   */
  private volatile CredentialsDaoBase _credentialsDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only google_maps_credentials is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "google_maps_credentials");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // A stored version other than 1 needs a migration or the destructive fallback.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // timestamp is the primary key; the mapper always writes 1, so one row stays.
        db.execSQL("CREATE TABLE IF NOT EXISTS `google_maps_credentials` (`timestamp` INTEGER NOT NULL, `apiKey` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 keeps the identity hash, which must match the hash passed below or opening fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1e7c3a9b2f4e6d8c0a1b3e5f7d9c2a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `google_maps_credentials`");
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(2);
        // Arguments are name, type, not null, key position (1 = first key column, 0 = not a key)
        // and no default.
        _columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columns.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("google_maps_credentials", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "google_maps_credentials");
        // A difference in columns, foreign keys or indices fails opening, and the message shows
        // both layouts.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "google_maps_credentials(app.credentials.GoogleMapsCredentials).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d1e7c3a9b2f4e6d8c0a1b3e5f7d9c2a", "e8f6d4c2b0a9e7f5d3c1b9a7e5f3d1c0");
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
      _db.execSQL("DELETE FROM `google_maps_credentials`");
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
    _typeConvertersMap.put(CredentialsDaoBase.class, GoogleMapsCredentialsDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CredentialsDaoBase googleMapsCredentialsDao() {
    if (_credentialsDao != null) {
      return _credentialsDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads cannot each create a DAO.
        if(_credentialsDao == null) {
          _credentialsDao = new GoogleMapsCredentialsDao(this);
        }
        return _credentialsDao;
      }
    }
  }
}
