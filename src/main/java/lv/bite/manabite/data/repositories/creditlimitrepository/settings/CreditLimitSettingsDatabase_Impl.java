package lv.bite.manabite.data.repositories.creditlimitrepository.settings;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.creditlimit3.CreditLimitSettingsDao;
import app.creditlimit3.CreditLimitSettingsDaoImpl;

import i3.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditLimitSettingsDatabase_Impl extends CreditLimitSettingsDatabase {
  private volatile CreditLimitSettingsDao _creditLimitSettingsDao;

  // Builds the open helper for schema version 1.
  @Override
  protected SupportSQLiteOpenHelper h(DatabaseConfiguration configuration) {
    // The version and identity hash strings below must change together with the CREATE TABLE and
    // the column map. No auto migrations are declared, so a version bump needs migrations from
    // elsewhere.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates the tables and stores the identity hash.
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // Columns must stay in step with the map in g(); autoUpdate and skipUntil are stored as
        // NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CreditLimitSettingsEntity` (`id` INTEGER NOT NULL, `autoUpdate` INTEGER NOT NULL, `skipUntil` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row at a fixed id; the hash literal must equal the first
        // hash string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15adb48ab8cb174820e4ff09e1cba172')");
      }

      // Drops the tables and notifies the callbacks.
      @Override
      public void b(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CreditLimitSettingsEntity`");
        // With h null, the table is dropped and nothing else runs.
        if (CreditLimitSettingsDatabase_Impl.this.h != null) {
          // The size is read once, so entries added to h mid-loop are skipped.
          for (int _i = 0, _size = CreditLimitSettingsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            CreditLimitSettingsDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase _db) {
        if (CreditLimitSettingsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = CreditLimitSettingsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            CreditLimitSettingsDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // Field a is assigned before internalInitialize and before any entry in h sees the
        // database.
        CreditLimitSettingsDatabase_Impl.this.a = _db;
        CreditLimitSettingsDatabase_Impl.this.internalInitialize(_db);
        if (CreditLimitSettingsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = CreditLimitSettingsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            CreditLimitSettingsDatabase_Impl.this.h.get(_i).c(_db);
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
        // Three entries, one per column of the CREATE TABLE; id is the only one with a nonzero
        // fourth argument, matching its primary key.
        final HashMap<String, g_2.a_2> _columnsCreditLimitSettingsEntity = new HashMap<String, g_2.a_2>(3);
        _columnsCreditLimitSettingsEntity.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCreditLimitSettingsEntity.put("autoUpdate", new g_2.a_2("autoUpdate", "INTEGER", true, 0, null, 1));
        _columnsCreditLimitSettingsEntity.put("skipUntil", new g_2.a_2("skipUntil", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysCreditLimitSettingsEntity = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesCreditLimitSettingsEntity = new HashSet<g_2.d_2>(0);
        final g_2 _infoCreditLimitSettingsEntity = new g_2("CreditLimitSettingsEntity", _columnsCreditLimitSettingsEntity, _foreignKeysCreditLimitSettingsEntity, _indicesCreditLimitSettingsEntity);
        final g_2 _existingCreditLimitSettingsEntity = g_2.a(_db, "CreditLimitSettingsEntity");
        // Any difference, including in the empty foreign key or index sets, fails validation.
        if (!_infoCreditLimitSettingsEntity.equals(_existingCreditLimitSettingsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CreditLimitSettingsEntity(lv.bite.manabite.data.repositories.creditlimitrepository.settings.CreditLimitSettingsEntity).\n"
                  + " Expected:\n" + _infoCreditLimitSettingsEntity + "\n"
                  + " Found:\n" + _existingCreditLimitSettingsEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "15adb48ab8cb174820e4ff09e1cba172", "0a6e0ef92be92e5386e4fd618d841f1f");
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
    // Only this table is tracked; a new table must be listed here as well.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CreditLimitSettingsEntity");
  }

  // Type converters required by each DAO.
  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CreditLimitSettingsDao.class, CreditLimitSettingsDaoImpl.getRequiredConverters());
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
    // Empty, in step with the empty spec set from n().
    return Arrays.asList();
  }

  // Double-checked locking: volatile makes the unlocked read safe to publish, and the lock keeps
  // it to a single DAO instance.
  @Override
  public CreditLimitSettingsDao creditLimitSettingsDao() {
    if (_creditLimitSettingsDao != null) {
      return _creditLimitSettingsDao;
    } else {
      synchronized(this) {
        if(_creditLimitSettingsDao == null) {
          _creditLimitSettingsDao = new CreditLimitSettingsDaoImpl(this);
        }
        return _creditLimitSettingsDao;
      }
    }
  }
}
