package lv.bite.manabite.data.repositories.registerverification;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import register.verification.RegisterVerificationPayloadDao;
import register.verification.RegisterVerificationPayloadDaoImpl;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegisterVerificationPayloadDatabase_Impl extends RegisterVerificationPayloadDatabase {
  // Volatile so a thread reading outside the lock sees a fully built DAO.
  private volatile RegisterVerificationPayloadDao _payloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      final DatabaseConfiguration config) {
    final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Keep this DDL, the column map in g and the hash strings in step; g compares the live
        // table against exactly this layout.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RegisterVerificationPayload` (`id` INTEGER NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string passed to RoomOpenHelper below; change both together. OR REPLACE
        // keeps one row under the fixed id.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6732d8feb7f5d5539c761f6a77aef311')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `RegisterVerificationPayload`");
        // h may be null, so it is checked before each entry's b runs on the dropped table.
        if (RegisterVerificationPayloadDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RegisterVerificationPayloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RegisterVerificationPayloadDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (RegisterVerificationPayloadDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RegisterVerificationPayloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RegisterVerificationPayloadDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the opened database before t and the callbacks run, so they see it.
        RegisterVerificationPayloadDatabase_Impl.this.mDatabase = db;
        RegisterVerificationPayloadDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (RegisterVerificationPayloadDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RegisterVerificationPayloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RegisterVerificationPayloadDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected table schema with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Capacity 2 matches the two columns; both are NOT NULL, and 1 marks id as the key.
        final HashMap<String, TableInfo.Column> _columnsPayload = new HashMap<String, TableInfo.Column>(2);
        _columnsPayload.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPayload.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
        // Empty because the table has no foreign keys or indices; any found would fail the
        // comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayload = new TableInfo("RegisterVerificationPayload", _columnsPayload, _foreignKeysPayload, _indicesPayload);
        final TableInfo _existingPayload = TableInfo.read(db, "RegisterVerificationPayload");
        // Any difference returns false with both layouts in the message.
        if (!_infoPayload.equals(_existingPayload)) {
          return new RoomOpenHelper.ValidationResult(false, "RegisterVerificationPayload(register.verification.RegisterVerificationPayload).\n"
                  + " Expected:\n" + _infoPayload + "\n"
                  + " Found:\n" + _existingPayload);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6732d8feb7f5d5539c761f6a77aef311", "1118c7ec04d4258b94c96621f8874981");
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
    // RegisterVerificationPayload is the only table listed; no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RegisterVerificationPayload");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    // Empty for any spec map given.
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
      _db.execSQL("DELETE FROM `RegisterVerificationPayload`");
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
    // DAO converters come from RegisterVerificationPayloadDaoImpl, so they stay in sync with its code.
    _typeConvertersMap.put(RegisterVerificationPayloadDao.class, RegisterVerificationPayloadDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RegisterVerificationPayloadDao getPayloadDao() {
    if (_payloadDao != null) {
      return _payloadDao;
    } else {
      synchronized(this) {
        // Second check inside the lock stops two threads each building a DAO.
        if(_payloadDao == null) {
          _payloadDao = new RegisterVerificationPayloadDaoImpl(this);
        }
        return _payloadDao;
      }
    }
  }
}
