/*
 * Backs OffersDatabase with one table, `OfferEntity`, at schema version 6, and provides its
 * OfferDao. createOpenHelper builds a RoomOpenHelper delegate whose hooks create, drop, open and
 * check that table, and passes it to the configured open-helper factory. On open, the connection
 * is kept in mDatabase and the invalidation tracker for `OfferEntity` is started before builder
 * callbacks run. The DAO is made lazily, once per database instance.
 */
package lv.bite.manabite.data.repositories.offersrepository;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.TableInfo;

import offerdao.OfferDao;
import offerdao.OfferDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OffersDatabase_Impl extends OffersDatabase {
  /**
   * Volatile pairs with the lock in offerDao, so a DAO built on one thread is seen whole on
   * others.
   */
  private volatile OfferDao _offerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6: an existing file below it goes through upgrade handling before its schema is
    // checked.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `msisdn` is the primary key, so at most one row exists per msisdn value; every column is
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfferEntity` (`msisdn` TEXT NOT NULL, `items` TEXT NOT NULL, `containsSuccessMessage` INTEGER NOT NULL, PRIMARY KEY(`msisdn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here is what RoomOpenHelper checks on each later open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd55fa0b7b68bac7557d1af44a63f6ad1')");
      }

      // Drops the only table during a destructive fallback, so cached offers are gone afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `OfferEntity`");
        // Covers the case where no callbacks were registered and mCallbacks is null.
        if (OffersDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = OffersDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            OffersDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (OffersDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = OffersDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            OffersDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        OffersDatabase_Impl.this.mDatabase = _db;
        OffersDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (OffersDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = OffersDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            OffersDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing needs doing after a migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called before migrations to remove Room's FTS sync triggers; createAllTables makes none.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      // Expects three columns with `msisdn` at primary-key position 1, and no foreign keys or
      // indices. An extra index or a nullable `items` left by a migration makes equals fail, and
      // the false result names both shapes.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsOfferEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsOfferEntity.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, 1));
        _columnsOfferEntity.put("items", new TableInfo.Column("items", "TEXT", true, 0, null, 1));
        _columnsOfferEntity.put("containsSuccessMessage", new TableInfo.Column("containsSuccessMessage", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfferEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfferEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfferEntity = new TableInfo("OfferEntity", _columnsOfferEntity, _foreignKeysOfferEntity, _indicesOfferEntity);
        final TableInfo _existingOfferEntity = TableInfo.read(_db, "OfferEntity");
        if (! _infoOfferEntity.equals(_existingOfferEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "OfferEntity(lv.bite.manabite.data.repositories.offersrepository.OfferEntity).\n"
                  + " Expected:\n" + _infoOfferEntity + "\n"
                  + " Found:\n" + _existingOfferEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d55fa0b7b68bac7557d1af44a63f6ad1", "1678d1fc197229fe55419252a7eac630");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers can watch only `OfferEntity`; there are no shadow tables or views to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OfferEntity");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread, since the transaction, checkpoint and VACUUM all touch the
    // file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are deleted rather than the table dropped, so the schema stays in place.
      _db.execSQL("DELETE FROM `OfferEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the delete succeeded: a failed delete rolls back, yet the checkpoint
      // and vacuum still follow before the exception propagates.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when no transaction is open, because SQLite rejects it inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Keyed by OfferDao so Room can verify that the converters OfferDaoImpl asks for were added to
   * the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OfferDao.class, OfferDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Both this set and the list below are empty: no auto migrations are declared.
   */
  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Returns one shared OfferDaoImpl; the inner null check under the lock stops a second
   * construction when two threads race.
   */
  @Override
  public OfferDao offerDao() {
    if (_offerDao != null) {
      return _offerDao;
    } else {
      synchronized(this) {
        if(_offerDao == null) {
          _offerDao = new OfferDaoImpl(this);
        }
        return _offerDao;
      }
    }
  }
}
