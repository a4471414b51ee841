/*
 * Supplies the concrete credit-card database: one CreditCardsEntity table, with an integer primary
 * key id and a non-null text column creditCards. createOpenHelper passes a schema delegate to the
 * configured open-helper factory, and that delegate creates, drops, validates and opens the
 * schema. On open it stores the database handle, starts the invalidation tracker and then notifies
 * the registered callbacks. The DAO is created lazily, once per database instance. clearAllTables
 * empties the table in a transaction, then checkpoints the log and vacuums.
 */
package lv.bite.manabite.data.repositories.creditcardrepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.creditcard.CreditCardDaoBase;
import app.creditcard.CreditCardDaoImpl;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CreditCardDatabase_Impl extends CreditCardDatabase {
  /**
   * volatile lets the unlocked first check in getCreditCardDao see a fully constructed DAO.
   */
  private volatile CreditCardDaoBase _creditCardDao;

  @Override
  public CreditCardDaoBase getCreditCardDao() {
    // Fast path without a lock. The second check inside synchronized stops two threads from each
    // creating their own DAO.
    if (_creditCardDao != null) {
      return _creditCardDao;
    } else {
      synchronized(this) {
        if(_creditCardDao == null) {
          _creditCardDao = new CreditCardDaoImpl(this);
        }
        return _creditCardDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The empty shadow-table and view maps mean there are no FTS tables or views, so only
    // CreditCardsEntity changes are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CreditCardsEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // schema version 1; the hashes identify the schema for Room's validation
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CreditCardsEntity` (`id` INTEGER NOT NULL, `creditCards` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one master row. The stored identity
        // hash is the same string passed as the first hash argument to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c75884c8f72518f461036f52d0abb928')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // After the table is dropped, each registered callback is told about the destructive
        // migration, in list order.
        db.execSQL("DROP TABLE IF EXISTS `CreditCardsEntity`");
        if (CreditCardDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditCardDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CreditCardDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Forwards creation to every registered callback, and does nothing when none are
        // registered.
        if (CreditCardDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditCardDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CreditCardDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracker are set up before the callbacks run, so a
        // callback's onOpen already sees a usable database.
        CreditCardDatabase_Impl.this.mDatabase = _db;
        CreditCardDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CreditCardDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CreditCardDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CreditCardDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migrating. This schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCreditCardsEntity = new HashMap<String, TableInfo.Column>(2);
        // The 1 after the null default gives id primary-key position 1, while creditCards has 0,
        // meaning it is not part of the key. Both columns are marked not null, matching the CREATE
        // statement.
        _columnsCreditCardsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCreditCardsEntity.put("creditCards", new TableInfo.Column("creditCards", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditCardsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditCardsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditCardsEntity = new TableInfo("CreditCardsEntity", _columnsCreditCardsEntity, _foreignKeysCreditCardsEntity, _indicesCreditCardsEntity);
        final TableInfo _existingCreditCardsEntity = TableInfo.read(_db, "CreditCardsEntity");
        // Compares the expected table with what TableInfo.read finds on disk. Any difference in
        // columns, foreign keys or indices returns a failed result with both descriptions.
        if (! _infoCreditCardsEntity.equals(_existingCreditCardsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CreditCardsEntity(lv.bite.manabite.data.repositories.creditcardrepository.CreditCardsEntity).\n"
                  + " Expected:\n" + _infoCreditCardsEntity + "\n"
                  + " Found:\n" + _existingCreditCardsEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c75884c8f72518f461036f52d0abb928", "892cfd664381daf520b4147c0c959591");
    // Uses the configuration's context and name. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no automatic migrations, so any version change relies on migrations given in the
    // configuration.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so the rows are removed only if
      // setTransactionSuccessful is reached.
      _db.execSQL("DELETE FROM `CreditCardsEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so committed log pages reach the main file.
      // VACUUM is skipped while an outer transaction is still open, because SQLite does not allow
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO base class to whatever converter classes CreditCardDaoImpl reports.
    _typeConvertersMap.put(CreditCardDaoBase.class, CreditCardDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
