package lv.bite.manabite.data.repositories.msisdnsinforepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import pelderio.PeldeRioDao;
import pelderio.PeldeRioDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of MsisdnsInfoDatabase, in the form of the tree's other hand-kept
 * implementations (BillingAccountsDatabase_Impl): the PeldeRio table with the columns
 * PeldeRioDaoImpl writes and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MsisdnsInfoDatabase_Impl extends MsisdnsInfoDatabase {
  private static final String IDENTITY_HASH = "5b1f0e7c2d4a4e8f9a3c6d2b1e0f7a91";

  private static final String[][] COLUMNS = {
      {"msisdn", "TEXT", "1"}, {"type", "TEXT", "1"}, {"ratePlanTitle", "TEXT", "0"},
      {"totalAmount", "REAL", "1"}, {"state", "TEXT", "0"}, {"balance", "REAL", "0"},
      {"sumToPay", "REAL", "0"}, {"currentInvoice", "TEXT", "0"},
      {"accountEstimatedAmount", "REAL", "0"}, {"msisdnEstimatedAmount", "REAL", "0"},
      {"numberValidTill", "TEXT", "0"}, {"ratePlanValidTill", "TEXT", "0"},
      {"tryAndBuyEndDate", "TEXT", "0"}, {"fupRestartDay", "INTEGER", "0"}, {"bonusMb", "REAL", "0"},
      {"lastUpdateTime", "INTEGER", "1"}};

  private volatile PeldeRioDao _peldeRioDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `PeldeRio` (");
        for (String[] column : COLUMNS) {
          sql.append('`').append(column[0]).append("` ").append(column[1]).append("1".equals(column[2]) ? " NOT NULL" : "").append(", ");
        }
        sql.append("PRIMARY KEY(`msisdn`))");
        _db.execSQL(sql.toString());
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PeldeRio`");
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
              "msisdn".equals(column[0]) ? 1 : 0, null, 1));
        }
        final TableInfo _info = new TableInfo("PeldeRio", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "PeldeRio");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "PeldeRio(pelderio.PeldeRio).\n"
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
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "PeldeRio");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PeldeRio`");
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
    _typeConvertersMap.put(PeldeRioDao.class, PeldeRioDaoImpl.emptyClassList());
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
  public PeldeRioDao peldeRioDao() {
    if (_peldeRioDao != null) {
      return _peldeRioDao;
    } else {
      synchronized(this) {
        if(_peldeRioDao == null) {
          _peldeRioDao = new PeldeRioDaoImpl(this);
        }
        return _peldeRioDao;
      }
    }
  }
}
