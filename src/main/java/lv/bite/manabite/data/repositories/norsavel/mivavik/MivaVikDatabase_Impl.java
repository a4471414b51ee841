/*
 * Room database implementation for the single MivaVikEntity table at schema version 5, one row per
 * msisdn with three optional REAL limits, three required text fields and a lastUpdateTime.
 * createOpenHelper wraps creation, destructive dropping, pre-migration cleanup, schema validation
 * and open handling in a RoomOpenHelper delegate, then has the configured factory build the SQLite
 * helper from it. Opening stores the database and starts the invalidation tracker, which watches
 * only MivaVikEntity. clearAllTables empties the table through the open helper, and getMivaVikDao
 * builds the one DAO on first use.
 */
package lv.bite.manabite.data.repositories.norsavel.mivavik;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.mivavik.MivaVikDao;
import app.mivavik.MivaVikDaoImpl;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MivaVikDatabase_Impl extends MivaVikDatabase {
  // Volatile so that threads skipping the lock in getMivaVikDao see a fully built DAO.
  private volatile MivaVikDao _mivaVikDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's argument is schema version 5; an existing file is accepted only if its
    // room_master_table hash equals the first string passed after the delegate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // currentLimit, minLimit and maxLimit are REAL without NOT NULL, so a row may lack any of
        // them; type, adminMsisdn and status must always be set, and msisdn as primary key allows
        // one row each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MivaVikEntity` (`msisdn` TEXT NOT NULL, `currentLimit` REAL, `minLimit` REAL, `maxLimit` REAL, `type` TEXT NOT NULL, `adminMsisdn` TEXT NOT NULL, `status` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`msisdn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE leaves exactly one master row holding the hash that later opens
        // compare against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '27cc498db45e2cfae2acdef3ce57f1c8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // On destructive migration the entity table goes first, then each registered callback
        // hears onDestructiveMigration with the same database.
        _db.execSQL("DROP TABLE IF EXISTS `MivaVikEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Setting mDatabase before internalInitInvalidationTracker means the tracker and the
        // callbacks after it all work on this connection.
        MivaVikDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration step, so none fire while tables are
        // altered.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(8);
        // Arguments per column: name, SQL type, notNull, primary-key position (1 marks the only
        // key column, 0 a plain column), default value and creation source.
        _columns.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, 1));
        // notNull is false for the three limits, matching their nullable declaration; if the flag
        // and the stored table disagree, validation fails.
        _columns.put("currentLimit", new TableInfo.Column("currentLimit", "REAL", false, 0, null, 1));
        _columns.put("minLimit", new TableInfo.Column("minLimit", "REAL", false, 0, null, 1));
        _columns.put("maxLimit", new TableInfo.Column("maxLimit", "REAL", false, 0, null, 1));
        _columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columns.put("adminMsisdn", new TableInfo.Column("adminMsisdn", "TEXT", true, 0, null, 1));
        _columns.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columns.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("MivaVikEntity", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "MivaVikEntity");
        // Example: a file whose currentLimit was created NOT NULL reads back notNull true, differs
        // from the expected false, and yields a failed result showing both tables.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "MivaVikEntity(lv.bite.manabite.data.repositories.norsavel.mivavik.MivaVikEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "27cc498db45e2cfae2acdef3ce57f1c8", "919a1d4146a9c1e0732764e743f4a9b6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views. MivaVikEntity is the only table listed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MivaVikEntity");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // The empty list means no automatic migrations, and the spec map passed in goes unused.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration spec classes are needed, so the set stays empty.
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread unless main-thread queries were enabled, because the delete
    // and vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside a Room transaction lets endTransaction roll back if the DELETE throws
      // before setTransactionSuccessful.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MivaVikEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves WAL pages into the main file before VACUUM reclaims space; the
      // inTransaction check skips VACUUM, which fails inside a transaction, when an enclosing one
      // is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converters its implementation asks for, letting the base class
    // verify that each is registered.
    _typeConvertersMap.put(MivaVikDao.class, MivaVikDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MivaVikDao getMivaVikDao() {
    // A fast path without locking once built; the null check repeated inside synchronized stops
    // racing callers from creating two DAOs.
    if (_mivaVikDao != null) {
      return _mivaVikDao;
    } else {
      synchronized(this) {
        if(_mivaVikDao == null) {
          _mivaVikDao = new MivaVikDaoImpl(this);
        }
        return _mivaVikDao;
      }
    }
  }
}
