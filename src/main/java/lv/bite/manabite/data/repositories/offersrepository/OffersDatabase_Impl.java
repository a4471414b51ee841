package lv.bite.manabite.data.repositories.offersrepository;

import androidx.room.c0_2;
import androidx.room.n_2;
import androidx.room.v_2;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import i3.g_2;

import offerdao.OfferDao;
import offerdao.OfferDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * a and g describe the same OfferEntity table; changing one without the other makes g return
 * false.
 */
public final class OffersDatabase_Impl extends OffersDatabase {
  private volatile OfferDao _offerDao;

  @Override
  protected SupportSQLiteOpenHelper h(n_2 configuration) {
    final c0_2 _openCallback = new c0_2(configuration, new c0_2.a_2(6) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // msisdn is the primary key, so there is at most one row per msisdn; every column is NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfferEntity` (`msisdn` TEXT NOT NULL, `items` TEXT NOT NULL, `containsSuccessMessage` INTEGER NOT NULL, PRIMARY KEY(`msisdn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keep this hash identical to the first string passed after the callback below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd55fa0b7b68bac7557d1af44a63f6ad1')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `OfferEntity`");
        // h may be null; when set, each entry is called in list order after the table is dropped.
        if (OffersDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = OffersDatabase_Impl.this.h.size(); _i < _size; _i++) {
            OffersDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase _db) {
        if (OffersDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = OffersDatabase_Impl.this.h.size(); _i < _size; _i++) {
            OffersDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // Assigned before t and the entries run, so they see the open database.
        OffersDatabase_Impl.this.a = _db;
        OffersDatabase_Impl.this.t(_db);
        if (OffersDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = OffersDatabase_Impl.this.h.size(); _i < _size; _i++) {
            OffersDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(SupportSQLiteDatabase db) {
        i3.c_2.a(db);
      }

      @Override
      protected c0_2.b_2 g(SupportSQLiteDatabase _db) {
        final HashMap<String, g_2.a_2> _columnsOfferEntity = new HashMap<String, g_2.a_2>(3);
        // Mirrors the CREATE TABLE in a: only msisdn carries 1, the primary key, and all three
        // carry true for NOT NULL.
        _columnsOfferEntity.put("msisdn", new g_2.a_2("msisdn", "TEXT", true, 1, null, 1));
        _columnsOfferEntity.put("items", new g_2.a_2("items", "TEXT", true, 0, null, 1));
        _columnsOfferEntity.put("containsSuccessMessage", new g_2.a_2("containsSuccessMessage", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysOfferEntity = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesOfferEntity = new HashSet<g_2.d_2>(0);
        final g_2 _infoOfferEntity = new g_2("OfferEntity", _columnsOfferEntity, _foreignKeysOfferEntity, _indicesOfferEntity);
        final g_2 _existingOfferEntity = g_2.a(_db, "OfferEntity");
        // A mismatch returns false with the expected and found table dumps.
        if (! _infoOfferEntity.equals(_existingOfferEntity)) {
          return new c0_2.b_2(false, "OfferEntity(lv.bite.manabite.data.repositories.offersrepository.OfferEntity).\n"
                  + " Expected:\n" + _infoOfferEntity + "\n"
                  + " Found:\n" + _existingOfferEntity);
        }
        return new c0_2.b_2(true, null);
      }
    }, "d55fa0b7b68bac7557d1af44a63f6ad1", "1678d1fc197229fe55419252a7eac630");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final SupportSQLiteOpenHelper _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected v_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // OfferEntity is the only table listed; shadow-table and view maps are empty.
    return new v_2(this, _shadowTablesMap, _viewTables, "OfferEntity");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OfferDao.class, OfferDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends h3.a_2>> n() {
    final HashSet<Class<? extends h3.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends h3.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<h3.b_2> j(
      Map<Class<? extends h3.a_2>, h3.a_2> autoMigrationSpecs) {
    // Fixed-size empty list; adding to it throws UnsupportedOperationException.
    return Arrays.asList();
  }

  @Override
  public OfferDao offerDao() {
    // Volatile plus the second null check inside the lock means every thread gets the same single
    // instance.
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
