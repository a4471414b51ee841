package lv.bite.manabite.data.repositories.creditlimitrepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.creditlimit.repository.CreditLimitDao;
import app.creditlimit.repository.CreditLimitDaoImpl;

import i3.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditLimitDatabase_Impl extends CreditLimitDatabase {
  private volatile CreditLimitDao _creditLimitDao;

  // Builds the open helper for schema version 3.
  @Override
  protected SupportSQLiteOpenHelper h(DatabaseConfiguration configuration) {
    // The schema version passed here and the identity hash strings below must change together with
    // the CREATE TABLE and the column map. No auto migrations are declared, so a version bump
    // needs migrations from elsewhere.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Creates the tables and stores the identity hash.
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // Each column here has a matching entry in the column map in g(). Any change to one must
        // be made to the other, or validation reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CreditLimitEntity` (`id` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `maxAmount` REAL NOT NULL, `availableAmount` REAL NOT NULL, `unpaidAmount` REAL NOT NULL, `leasingState` TEXT NOT NULL, `rentMaxAmount` REAL NOT NULL, `rentAvailableAmount` REAL NOT NULL, `rentState` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed id, so running create again overwrites
        // it instead of failing. The hash literal must equal the first hash string passed to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3bbaeed06624e234508d3b76bae8e7a')");
      }

      // Drops the tables and notifies the callbacks.
      @Override
      public void b(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CreditLimitEntity`");
        // h may be null; the table is then dropped with no notifications.
        if (CreditLimitDatabase_Impl.this.h != null) {
          // The size is read once, so entries added to h during the loop are not visited.
          for (int _i = 0, _size = CreditLimitDatabase_Impl.this.h.size(); _i < _size; _i++) {
            CreditLimitDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase _db) {
        if (CreditLimitDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = CreditLimitDatabase_Impl.this.h.size(); _i < _size; _i++) {
            CreditLimitDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // Field a is set before internalInitialize runs and before any entry in h is called with
        // the open database.
        CreditLimitDatabase_Impl.this.a = _db;
        CreditLimitDatabase_Impl.this.internalInitialize(_db);
        if (CreditLimitDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = CreditLimitDatabase_Impl.this.h.size(); _i < _size; _i++) {
            CreditLimitDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(SupportSQLiteDatabase _db) {
        i3.c_2.a(_db);
      }

      // Compares the expected table layout with the one found in the database.
      @Override
      protected RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase _db) {
        // Mirrors the CREATE TABLE statement column by column; nine columns, with only id carrying
        // a nonzero value in the fourth argument, matching its primary key.
        final HashMap<String, g_2.a_2> _columnsCreditLimitEntity = new HashMap<String, g_2.a_2>(9);
        _columnsCreditLimitEntity.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCreditLimitEntity.put("lastUpdateTime", new g_2.a_2("lastUpdateTime", "INTEGER", true, 0, null, 1));
        _columnsCreditLimitEntity.put("maxAmount", new g_2.a_2("maxAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("availableAmount", new g_2.a_2("availableAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("unpaidAmount", new g_2.a_2("unpaidAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("leasingState", new g_2.a_2("leasingState", "TEXT", true, 0, null, 1));
        _columnsCreditLimitEntity.put("rentMaxAmount", new g_2.a_2("rentMaxAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("rentAvailableAmount", new g_2.a_2("rentAvailableAmount", "REAL", true, 0, null, 1));
        _columnsCreditLimitEntity.put("rentState", new g_2.a_2("rentState", "TEXT", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysCreditLimitEntity = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesCreditLimitEntity = new HashSet<g_2.d_2>(0);
        final g_2 _infoCreditLimitEntity = new g_2("CreditLimitEntity", _columnsCreditLimitEntity, _foreignKeysCreditLimitEntity, _indicesCreditLimitEntity);
        final g_2 _existingCreditLimitEntity = g_2.a(_db, "CreditLimitEntity");
        // The whole table description, including the empty foreign key and index sets, is compared
        // with equals. Any difference fails validation.
        if (!_infoCreditLimitEntity.equals(_existingCreditLimitEntity)) {
          // The message names the table and entity class and prints both layouts so a mismatch can
          // be diagnosed.
          return new RoomOpenHelper.ValidationResult(false, "CreditLimitEntity(lv.bite.manabite.data.repositories.creditlimitrepository.CreditLimitEntity).\n"
                  + " Expected:\n" + _infoCreditLimitEntity + "\n"
                  + " Found:\n" + _existingCreditLimitEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c3bbaeed06624e234508d3b76bae8e7a", "542932e63c3043a6d7fda2182df2742d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.b)
        .name(configuration.c)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  // Invalidation tracker over the entity table.
  @Override
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only this table is tracked, and there are no shadow tables or views. A new table must be
    // added here too.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CreditLimitEntity");
  }

  // Type converters required by each DAO.
  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CreditLimitDao.class, CreditLimitDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs.
  @Override
  public Set<Class<? extends h3.a_2>> n() {
    final HashSet<Class<? extends h3.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends h3.a_2>>();
    return _autoMigrationSpecsSet;
  }

  // No auto migrations.
  @Override
  public List<h3.b_2> j(
      Map<Class<? extends h3.a_2>, h3.a_2> autoMigrationSpecsMap) {
    // Empty, in step with the empty spec set returned by n().
    return Arrays.asList();
  }

  // Double-checked locking: volatile lets the unlocked read see a fully built DAO, and the lock
  // ensures only one instance is created.
  @Override
  public CreditLimitDao creditLimitDao() {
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
