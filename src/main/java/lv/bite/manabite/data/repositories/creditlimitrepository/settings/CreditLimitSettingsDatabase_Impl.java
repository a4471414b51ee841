/*
 * Room database implementation holding the CreditLimitSettingsEntity table at schema version 1,
 * kept apart from the credit limit database. createOpenHelper supplies a RoomOpenHelper delegate
 * that builds, drops and checks the three-column table and relays lifecycle events to registered
 * callbacks, and then has the configuration's factory build the helper. When the database opens,
 * its handle is saved and the invalidation tracker for the table is started. The settings DAO is
 * created on first request under a lock and reused after that, and clearAllTables deletes every
 * row in one transaction.
 */
package lv.bite.manabite.data.repositories.creditlimitrepository.settings;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.creditlimit3.CreditLimitSettingsDao;
import app.creditlimit3.CreditLimitSettingsDaoImpl;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditLimitSettingsDatabase_Impl extends CreditLimitSettingsDatabase {
  // Volatile so the lock-free read in creditLimitSettingsDao cannot return a partly constructed
  // DAO.
  private volatile CreditLimitSettingsDao _creditLimitSettingsDao;

  // Builds the open helper for schema version 1.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is checked against the stored version to choose creation, migration or a plain
    // open. The first string after the delegate must equal the hash inserted into
    // room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates the tables and stores the identity hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All three columns are INTEGER NOT NULL with id as primary key; onValidateSchema expects
        // exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CreditLimitSettingsEntity` (`id` INTEGER NOT NULL, `autoUpdate` INTEGER NOT NULL, `skipUntil` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed key keeps a single identity row no matter how often table
        // creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15adb48ab8cb174820e4ff09e1cba172')");
      }

      // Drops the tables and notifies the callbacks.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CreditLimitSettingsEntity`");
        // Skipped when no callbacks were registered; otherwise each callback is told the data was
        // destroyed.
        if (CreditLimitSettingsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditLimitSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CreditLimitSettingsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (CreditLimitSettingsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditLimitSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CreditLimitSettingsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Saving the handle first lets the invalidation tracker and the open callbacks work
        // against it.
        CreditLimitSettingsDatabase_Impl.this.mDatabase = _db;
        CreditLimitSettingsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CreditLimitSettingsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditLimitSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CreditLimitSettingsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before migration steps run.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected table layout with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCreditLimitSettingsEntity = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, affinity, NOT NULL, primary-key position, default and
        // created-from; id alone has primary-key position 1.
        _columnsCreditLimitSettingsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCreditLimitSettingsEntity.put("autoUpdate", new TableInfo.Column("autoUpdate", "INTEGER", true, 0, null, 1));
        _columnsCreditLimitSettingsEntity.put("skipUntil", new TableInfo.Column("skipUntil", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditLimitSettingsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditLimitSettingsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditLimitSettingsEntity = new TableInfo("CreditLimitSettingsEntity", _columnsCreditLimitSettingsEntity, _foreignKeysCreditLimitSettingsEntity, _indicesCreditLimitSettingsEntity);
        // Reads the actual table description from the file; any column, foreign key or index
        // difference makes equals return false.
        final TableInfo _existingCreditLimitSettingsEntity = TableInfo.read(_db, "CreditLimitSettingsEntity");
        if (!_infoCreditLimitSettingsEntity.equals(_existingCreditLimitSettingsEntity)) {
          // This failure result stops the open and shows the expected and found layouts for
          // comparison.
          return new RoomOpenHelper.ValidationResult(false, "CreditLimitSettingsEntity(lv.bite.manabite.data.repositories.creditlimitrepository.settings.CreditLimitSettingsEntity).\n"
                  + " Expected:\n" + _infoCreditLimitSettingsEntity + "\n"
                  + " Found:\n" + _existingCreditLimitSettingsEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "15adb48ab8cb174820e4ff09e1cba172", "0a6e0ef92be92e5386e4fd618d841f1f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory creates the concrete helper, using the given name and the
    // callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Invalidation tracker over the entity table.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Registers the settings table so observers hear about writes to it; there are no shadow
    // tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CreditLimitSettingsEntity");
  }

  // Type converters required by each DAO.
  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread before any blocking work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete commits only if setTransactionSuccessful is reached; the finally block ends the
      // transaction either way.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CreditLimitSettingsEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the WAL, then runs VACUUM only outside any enclosing transaction, where SQLite
      // permits it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Records which converter classes the settings DAO implementation requires.
    _typeConvertersMap.put(CreditLimitSettingsDao.class, CreditLimitSettingsDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs.
  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto migrations.
  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list means no automatic migrations are registered.
    return Arrays.asList();
  }

  @Override
  public CreditLimitSettingsDao creditLimitSettingsDao() {
    // Double-checked locking: the unlocked read serves later calls, and the locked recheck builds
    // at most one CreditLimitSettingsDaoImpl.
    if (_creditLimitSettingsDao != null) {
      return _creditLimitSettingsDao;
    } else {
      synchronized(this) {
        if(_creditLimitSettingsDao == null) {
          _creditLimitSettingsDao = new CreditLimitSettingsDaoImpl(this);
        }
        return _creditLimitSettingsDao;
      }
    }
  }
}
