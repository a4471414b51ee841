/*
 * Implements PaymentDatabase as a version-1 schema with one Payment table. createOpenHelper builds
 * a RoomOpenHelper delegate whose hooks create, drop, open and validate that table, and passes it
 * to the configured open-helper factory. Room runs these hooks while opening the file, and
 * onValidateSchema rejects a Payment table whose layout differs from the expected one. The
 * invalidation tracker watches Payment alone, and clearAllTables empties it before compacting the
 * file. paymentDao lazily builds one PaymentDaoImpl bound to this database and shares it across
 * threads.
 */
package lv.bite.manabite.data.repositories.paymentrepository;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.payment.PaymentDao;
import app.payment.PaymentDaoImpl;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaymentDatabase_Impl extends PaymentDatabase {
  // Volatile, so threads that read it without the lock in paymentDao see a value set under that
  // lock.
  private volatile PaymentDao _paymentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      final DatabaseConfiguration config) {
    // Room compares the version 1 given here with the version stored in the file to choose between
    // creating, migrating or simply opening.
    final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes a rerun harmless; invoiceDocumentId is the only nullable column, and
        // onValidateSchema has to mirror that.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Payment` (`id` INTEGER NOT NULL, `hash` TEXT NOT NULL, `amount` REAL NOT NULL, `invoiceDocumentId` TEXT, `paymentTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string passed to RoomOpenHelper below; change both together. OR REPLACE
        // keeps one row under the fixed id.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7c6080f065ac12c02b6127a9b350789')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Payment`");
        // mCallbacks is null when no callbacks were registered, so each loop is guarded; listeners
        // are told of the destructive migration only after the table is dropped.
        if (PaymentDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PaymentDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PaymentDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (PaymentDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PaymentDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PaymentDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set first, so the tracker initialised next and the callbacks after it both
        // work on this open handle.
        PaymentDatabase_Impl.this.mDatabase = db;
        PaymentDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (PaymentDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PaymentDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PaymentDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Runs before any migration step; onPostMigrate has nothing to undo.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected table schema with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsPayment = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, SQL type, not-null flag, primary-key position (1 for id, 0 for
        // the columns outside the key), no default value, and 1 as the created-from value.
        _columnsPayment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPayment.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, 1));
        _columnsPayment.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
        // Not-null is false to match the nullable column in createAllTables; changing one without
        // the other makes validation fail.
        _columnsPayment.put("invoiceDocumentId", new TableInfo.Column("invoiceDocumentId", "TEXT", false, 0, null, 1));
        _columnsPayment.put("paymentTimestamp", new TableInfo.Column("paymentTimestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayment = new TableInfo("Payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
        // Reads the live columns, foreign keys and indices of Payment; the expected side declares
        // no foreign keys or indices.
        final TableInfo _existingPayment = TableInfo.read(db, "Payment");
        // Any difference fails the check, for example a missing invoiceDocumentId column or amount
        // typed INTEGER; the message prints both layouts, and Room refuses to open the database.
        if (!_infoPayment.equals(_existingPayment)) {
          return new RoomOpenHelper.ValidationResult(false, "Payment(lv.bite.manabite.data.repositories.paymentrepository.Payment).\n"
                  + " Expected:\n" + _infoPayment + "\n"
                  + " Found:\n" + _existingPayment);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b7c6080f065ac12c02b6127a9b350789", "f52899880b1c56a886be080171c4d9c0");
    // Helper config is built from config.context, config.name and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(callback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so Payment is the only table whose changes reach
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Payment");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, because the delete, the checkpoint and VACUUM all block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction runs through the database's own begin and end, so Room's invalidation
      // tracker sees the delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Payment`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Because it sits in finally, the checkpoint runs even if the delete fails, and it folds the
      // write-ahead log back into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so compaction is skipped while the caller
      // holds an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {

    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converter classes PaymentDaoImpl needs, so Room can check that they were supplied.
    _typeConvertersMap.put(PaymentDao.class, PaymentDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PaymentDao paymentDao() {
    if (_paymentDao != null) {
      return _paymentDao;
    } else {
      synchronized(this) {
        // After a lock-free first check, this second check under the lock ensures that two threads
        // racing past the first one still create only one PaymentDaoImpl.
        if(_paymentDao == null) {
          _paymentDao = new PaymentDaoImpl(this);
        }
        return _paymentDao;
      }
    }
  }
}
