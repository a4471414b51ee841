/*
 * Room database implementation that stores one table, CreditLimitEntity, at schema version 3.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates that table
 * and forwards create, open and destructive-migration events to any registered callbacks. The
 * helper itself is built by the factory in the configuration. On open, the database handle is
 * stored and the invalidation tracker from createInvalidationTracker is started over the same
 * table. The DAO is built lazily, at most once per database instance, and clearAllTables empties
 * the table off the main thread.
 */
package lv.bite.manabite.data.repositories.creditlimitrepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.creditlimit.repository.CreditLimitDao;
import app.creditlimit.repository.CreditLimitDaoImpl;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditLimitDatabase_Impl extends CreditLimitDatabase {
  // Volatile so that the unlocked first read in creditLimitDao sees a fully constructed DAO
  // published by another thread.
  private volatile CreditLimitDao _creditLimitDao;

  // Builds the open helper for schema version 3.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to the delegate is compared with the version stored in the file to decide
    // between create, migrate or open. The first hash string after the delegate is the same value
    // that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Creates the tables and stores the identity hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must match the TableInfo built in
        // onValidateSchema exactly, or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CreditLimitEntity` (`id` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `maxAmount` REAL NOT NULL, `availableAmount` REAL NOT NULL, `unpaidAmount` REAL NOT NULL, `leasingState` TEXT NOT NULL, `rentMaxAmount` REAL NOT NULL, `rentAvailableAmount` REAL NOT NULL, `rentState` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed key with INSERT OR REPLACE means running this again overwrites the single row
        // instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3bbaeed06624e234508d3b76bae8e7a')");
      }

      // Drops the tables and notifies the callbacks.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CreditLimitEntity`");
        // mCallbacks is null when no callbacks were registered; the size is read once before the
        // loop starts.
        if (CreditLimitDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditLimitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CreditLimitDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (CreditLimitDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditLimitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CreditLimitDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised and before the
        // callbacks run, so both already see an open database.
        CreditLimitDatabase_Impl.this.mDatabase = _db;
        CreditLimitDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CreditLimitDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditLimitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CreditLimitDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration changes the schema.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected table layout with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCreditLimitEntity = new HashMap<String, TableInfo.Column>(9);
        // Arguments are name, type affinity, NOT NULL, primary-key position, default value and
        // created-from; id is the only column with a primary-key position (1), and every other
        // column uses 0.
        _columnsCreditLimitEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCreditLimitEntity.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        _columnsCreditLimitEntity.put("maxAmount", new TableInfo.Column("maxAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("availableAmount", new TableInfo.Column("availableAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("unpaidAmount", new TableInfo.Column("unpaidAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("leasingState", new TableInfo.Column("leasingState", "TEXT", true, 0, null, 1));
        _columnsCreditLimitEntity.put("rentMaxAmount", new TableInfo.Column("rentMaxAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("rentAvailableAmount", new TableInfo.Column("rentAvailableAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("rentState", new TableInfo.Column("rentState", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditLimitEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditLimitEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditLimitEntity = new TableInfo("CreditLimitEntity", _columnsCreditLimitEntity, _foreignKeysCreditLimitEntity, _indicesCreditLimitEntity);
        // Reads the real layout from the opened file; equals compares columns, foreign keys and
        // indices, so an extra or retyped column makes this check fail.
        final TableInfo _existingCreditLimitEntity = TableInfo.read(_db, "CreditLimitEntity");
        if (!_infoCreditLimitEntity.equals(_existingCreditLimitEntity)) {
          // A false result makes RoomOpenHelper fail the open, reporting the expected and found
          // layouts side by side.
          return new RoomOpenHelper.ValidationResult(false, "CreditLimitEntity(lv.bite.manabite.data.repositories.creditlimitrepository.CreditLimitEntity).\n"
                  + " Expected:\n" + _infoCreditLimitEntity + "\n"
                  + " Found:\n" + _existingCreditLimitEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c3bbaeed06624e234508d3b76bae8e7a", "542932e63c3043a6d7fda2182df2742d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whatever helper factory the configuration carries, such as the default framework one, builds
    // the concrete helper from the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Invalidation tracker over the entity table.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Naming the table lets observers of CreditLimitEntity be told when it changes; there are no
    // shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CreditLimitEntity");
  }

  // Type converters required by each DAO.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction makes the delete all-or-nothing; endTransaction in finally closes it even
      // if the delete throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CreditLimitEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes the WAL contents back into the main file. VACUUM runs only when no
      // outer transaction is open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation says it needs.
    _typeConvertersMap.put(CreditLimitDao.class, CreditLimitDaoImpl.getRequiredConverters());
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
    // Returns an empty list, so no automatic migration steps are offered.
    return Arrays.asList();
  }

  @Override
  public CreditLimitDao creditLimitDao() {
    // Fast path without locking; the second null check inside the lock keeps two threads from each
    // building a CreditLimitDaoImpl.
    if (_creditLimitDao != null) {
      return _creditLimitDao;
    } else {
      synchronized(this) {
        if(_creditLimitDao == null) {
          _creditLimitDao = new CreditLimitDaoImpl(this);
        }
        return _creditLimitDao;
      }
    }
  }
}
