package lv.bite.manabite.data.repositories.invoicesrepository.details;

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

/**
 * Room implementation of InvoiceDetailsDatabase, in the form of the tree's other hand-kept
 * implementations (InvoicesDatabase_Impl): the InvoiceDetails table with the columns
 * InvoiceDetailsDao writes and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InvoiceDetailsDatabase_Impl extends InvoiceDetailsDatabase {
  private static final String IDENTITY_HASH = "4b7d1e9a2c6f3a8e5d0b7c2f9e4a1d36";

  private static final String[][] COLUMNS = {
      {"documentId", "TEXT", "1"}, {"details", "TEXT", "1"}, {"fetchedAt", "INTEGER", "1"}};

  private volatile InvoiceDetailsDao _invoiceDetailsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `InvoiceDetails` (");
        for (String[] column : COLUMNS) {
          sql.append('`').append(column[0]).append("` ").append(column[1]).append("1".equals(column[2]) ? " NOT NULL" : "").append(", ");
        }
        sql.append("PRIMARY KEY(`documentId`))");
        _db.execSQL(sql.toString());
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `InvoiceDetails`");
        if (mCallbacks != null) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(COLUMNS.length);
        for (String[] column : COLUMNS) {
          _columns.put(column[0], new TableInfo.Column(column[0], column[1], "1".equals(column[2]),
              "documentId".equals(column[0]) ? 1 : 0, null, 1));
        }
        final TableInfo _info = new TableInfo("InvoiceDetails", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "InvoiceDetails");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "InvoiceDetails(invoicedetails.InvoiceDetailsEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "InvoiceDetails");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InvoiceDetails`");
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
    _typeConvertersMap.put(InvoiceDetailsDao.class, java.util.Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public InvoiceDetailsDao invoiceDetailsDao() {
    if (_invoiceDetailsDao != null) {
      return _invoiceDetailsDao;
    } else {
      synchronized(this) {
        if(_invoiceDetailsDao == null) {
          _invoiceDetailsDao = new InvoiceDetailsDao(this);
        }
        return _invoiceDetailsDao;
      }
    }
  }
}
