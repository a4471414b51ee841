package lv.bite.manabite.data.repositories.passphrase;

import androidx.room.c0_2;
import androidx.room.n_2;
import androidx.room.v_2;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import i3.g_2;

import passphrasedao.PassphraseDao;
import passphrasedao.PassphraseDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * a and g must agree on the Passphrase table, or g returns false.
 */
public final class PassphraseDatabase_Impl extends PassphraseDatabase {
  private volatile PassphraseDao _passphraseDao;

  @Override
  protected SupportSQLiteOpenHelper h(n_2 configuration) {
    final c0_2 _openCallback = new c0_2(configuration, new c0_2.a_2(1) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // billingAccount is the primary key, so each billing account holds at most one passphrase;
        // neither column accepts NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Passphrase` (`billingAccount` TEXT NOT NULL, `passphrase` TEXT NOT NULL, PRIMARY KEY(`billingAccount`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keep this hash identical to the first string passed after the callback below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a99cfab3d741cfcb44220c967e934a29')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Passphrase`");
        // h may be null; when set, its entries are called in list order after the drop.
        if (PassphraseDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PassphraseDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PassphraseDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase _db) {
        if (PassphraseDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PassphraseDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PassphraseDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // Set before t and the entries run so they already see the open database.
        PassphraseDatabase_Impl.this.a = _db;
        PassphraseDatabase_Impl.this.t(_db);
        if (PassphraseDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PassphraseDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PassphraseDatabase_Impl.this.h.get(_i).c(_db);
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
        final HashMap<String, g_2.a_2> _columnsPassphrase = new HashMap<String, g_2.a_2>(2);
        // Matches the CREATE TABLE in a: billingAccount alone carries 1 as the primary key; both
        // carry true for NOT NULL.
        _columnsPassphrase.put("billingAccount", new g_2.a_2("billingAccount", "TEXT", true, 1, null, 1));
        _columnsPassphrase.put("passphrase", new g_2.a_2("passphrase", "TEXT", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysPassphrase = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesPassphrase = new HashSet<g_2.d_2>(0);
        final g_2 _infoPassphrase = new g_2("Passphrase", _columnsPassphrase, _foreignKeysPassphrase, _indicesPassphrase);
        final g_2 _existingPassphrase = g_2.a(_db, "Passphrase");
        // A mismatch returns false with the expected and found table dumps.
        if (! _infoPassphrase.equals(_existingPassphrase)) {
          return new c0_2.b_2(false, "Passphrase(lv.bite.manabite.data.repositories.passphrase.Passphrase).\n"
                  + " Expected:\n" + _infoPassphrase + "\n"
                  + " Found:\n" + _existingPassphrase);
        }
        return new c0_2.b_2(true, null);
      }
    }, "a99cfab3d741cfcb44220c967e934a29", "c9fae926b5dad3a56e46e0c66891948d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final SupportSQLiteOpenHelper _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected v_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Passphrase is the only table listed; no shadow tables or views.
    return new v_2(this, _shadowTablesMap, _viewTables, "Passphrase");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PassphraseDao.class, PassphraseDaoImpl.getRequiredConverters());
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
  public PassphraseDao passphraseDao() {
    // Double-checked locking: volatile publishes the finished instance and the inner check
    // prevents a second one being created.
    if (_passphraseDao != null) {
      return _passphraseDao;
    } else {
      synchronized(this) {
        if(_passphraseDao == null) {
          _passphraseDao = new PassphraseDaoImpl(this);
        }
        return _passphraseDao;
      }
    }
  }
}
