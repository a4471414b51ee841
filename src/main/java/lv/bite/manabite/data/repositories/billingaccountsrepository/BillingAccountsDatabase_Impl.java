/*
 * Implements the billing accounts Room database: it creates, validates and drops the
 * BillingAccounts and Msisdn tables for schema version 7, registers both tables with the
 * invalidation tracker, and builds one store of each kind on first request. createOpenHelper wires
 * a RoomOpenHelper delegate into the configured SQLite helper factory, so table creation, schema
 * checks and open callbacks run when that helper opens the file. The two store fields are shared
 * across threads and are filled at most once under the instance lock.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import billing.BillingAccountsMapStore;
import billing.BillingAccountsStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BillingAccountsDatabase_Impl extends BillingAccountsDatabase {
  // Volatile so the unsynchronized first read in getBillingAccountsDao sees a store that another
  // thread has fully built.
  private volatile BillingAccountsStore _billingAccountsDao;

  private volatile BillingAccountsMapStore _msisdnDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 given to the delegate is the schema version that RoomOpenHelper compares with the
    // version stored in the file to decide whether to create or migrate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the expected columns in
        // onValidateSchema, or every open after a migration fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BillingAccounts` (`id` INTEGER NOT NULL, `items` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // name is the only nullable Msisdn column, which matches its false notNull flag in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Msisdn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountNumber` TEXT NOT NULL, `msisdn` TEXT NOT NULL, `name` TEXT, `cardType` TEXT NOT NULL, `tariffType` TEXT NOT NULL, `permissions` TEXT NOT NULL, `selected` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper compares this stored identity hash with the expected hash passed to its
        // constructor, which detects a changed schema that kept the same version.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c31eaf2925e24338001ee2fd24b6b579')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BillingAccounts`");
        _db.execSQL("DROP TABLE IF EXISTS `Msisdn`");
        // mCallbacks is null when the builder registered no callbacks, and otherwise each callback
        // is told of the destructive migration after both tables are dropped.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is set up and the callbacks run, so both
        // already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text search sync triggers after a migration, and this schema declares
        // no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes name, type, notNull, primaryKeyPosition, defaultValue and
        // createdFrom, so id with position 1 is the sole primary key column and items with 0 is
        // not part of the key.
        final HashMap<String, TableInfo.Column> _columnsBillingAccounts = new HashMap<String, TableInfo.Column>(3);
        _columnsBillingAccounts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBillingAccounts.put("items", new TableInfo.Column("items", "TEXT", true, 0, null, 1));
        _columnsBillingAccounts.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBillingAccounts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBillingAccounts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBillingAccounts = new TableInfo("BillingAccounts", _columnsBillingAccounts, _foreignKeysBillingAccounts, _indicesBillingAccounts);
        final TableInfo _existingBillingAccounts = TableInfo.read(_db, "BillingAccounts");
        // A mismatch with the table read from disk returns a failed result that carries both the
        // expected and the found description, and RoomOpenHelper reports it as an error when the
        // database opens.
        if (!_infoBillingAccounts.equals(_existingBillingAccounts)) {
          return new RoomOpenHelper.ValidationResult(false, "BillingAccounts(lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts).\n"
                  + " Expected:\n" + _infoBillingAccounts + "\n"
                  + " Found:\n" + _existingBillingAccounts);
        }
        // The same check runs for Msisdn, and the capacity of 8 matches its eight columns.
        final HashMap<String, TableInfo.Column> _columnsMsisdn = new HashMap<String, TableInfo.Column>(8);
        _columnsMsisdn.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMsisdn.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", true, 0, null, 1));
        _columnsMsisdn.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 0, null, 1));
        _columnsMsisdn.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMsisdn.put("cardType", new TableInfo.Column("cardType", "TEXT", true, 0, null, 1));
        _columnsMsisdn.put("tariffType", new TableInfo.Column("tariffType", "TEXT", true, 0, null, 1));
        _columnsMsisdn.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, 1));
        _columnsMsisdn.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsisdn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsisdn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsisdn = new TableInfo("Msisdn", _columnsMsisdn, _foreignKeysMsisdn, _indicesMsisdn);
        final TableInfo _existingMsisdn = TableInfo.read(_db, "Msisdn");
        if (!_infoMsisdn.equals(_existingMsisdn)) {
          return new RoomOpenHelper.ValidationResult(false, "Msisdn(lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn).\n"
                  + " Expected:\n" + _infoMsisdn + "\n"
                  + " Found:\n" + _existingMsisdn);
        }
        // Reached only when both tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c31eaf2925e24338001ee2fd24b6b579", "cdcaa8714a9a4d2acad10c7105293c31");
    // The helper is built with the file name from the builder configuration and with the callback
    // above, so schema work happens inside the helper's open path.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, and the tracker
    // observes only BillingAccounts and Msisdn.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BillingAccounts","Msisdn");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      _db.execSQL("DELETE FROM `BillingAccounts`");
      _db.execSQL("DELETE FROM `Msisdn`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages back into the main
      // file, and VACUUM then shrinks the file; the inTransaction check skips VACUUM while an
      // outer transaction is still open, because SQLite rejects it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each store interface to the converter classes it requires, and both lists come from the
    // stores' own static methods.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BillingAccountsStore.class, BillingAccountsDao.getRequiredConverters());
    _typeConvertersMap.put(BillingAccountsMapStore.class, MsisdnDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set, because this database declares no auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public BillingAccountsStore getBillingAccountsDao() {
    // Double-checked locking: the fast path reads without a lock, and the second null check inside
    // the lock stops two racing threads from each building a store.
    if (_billingAccountsDao != null) {
      return _billingAccountsDao;
    } else {
      synchronized(this) {
        if(_billingAccountsDao == null) {
          _billingAccountsDao = new BillingAccountsDao(this);
        }
        return _billingAccountsDao;
      }
    }
  }

  @Override
  public BillingAccountsMapStore getMsisdnDao() {
    if (_msisdnDao != null) {
      return _msisdnDao;
    } else {
      synchronized(this) {
        if(_msisdnDao == null) {
          // Same once-only pattern for the Msisdn store, using the same lock as the billing
          // accounts store.
          _msisdnDao = new MsisdnDao_Impl(this);
        }
        return _msisdnDao;
      }
    }
  }
}
