package lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits;

import androidx.room.c0_2;
import androidx.room.n_2;
import androidx.room.v_2;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import mivavik.MivaVikLimitsDao;
import mivavik.MivaVikLimitsDao_Impl;

import i3.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MivaVikLimitsDatabase_Impl extends MivaVikLimitsDatabase {
  // Volatile so that threads skipping the lock in getMivaVikLimitsDao see a fully built DAO.
  private volatile MivaVikLimitsDao _mivaVikLimitsDao;

  @Override
  protected SupportSQLiteOpenHelper h(n_2 config) {
    final c0_2 _openCallback = new c0_2(config, new c0_2.a_2(2) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // Unlike MivaVikEntity, minLimit and maxLimit are NOT NULL here. There is one row per
        // msisdn.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MivaVikLimits` (`msisdn` TEXT NOT NULL, `minLimit` REAL NOT NULL, `maxLimit` REAL NOT NULL, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`msisdn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on fixed id 42 keeps a single row. This string must equal the first
        // string passed with this callback below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f4155704a7bebc504f5561c706748cb3')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        // Drops only this table, then runs the h callbacks with the same connection. When h is
        // null, none run.
        _db.execSQL("DROP TABLE IF EXISTS `MivaVikLimits`");
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // The connection is stored before t and the h callbacks run.
        MivaVikLimitsDatabase_Impl.this.a = _db;
        t(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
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

      @Override
      protected c0_2.b_2 g(SupportSQLiteDatabase _db) {
        final HashMap<String, g_2.a_2> _columns = new HashMap<String, g_2.a_2>(4);
        // Each entry mirrors a column of the CREATE TABLE above. Any difference in name, type,
        // nullability or key position makes the equals check fail.
        _columns.put("msisdn", new g_2.a_2("msisdn", "TEXT", true, 1, null, 1));
        _columns.put("minLimit", new g_2.a_2("minLimit", "REAL", true, 0, null, 1));
        _columns.put("maxLimit", new g_2.a_2("maxLimit", "REAL", true, 0, null, 1));
        _columns.put("lastUpdateTime", new g_2.a_2("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeys = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indices = new HashSet<g_2.d_2>(0);
        final g_2 _info = new g_2("MivaVikLimits", _columns, _foreignKeys, _indices);
        final g_2 _existing = g_2.a(_db, "MivaVikLimits");
        // On mismatch, the result holds both layouts as text, expected first and then found.
        if (!_info.equals(_existing)) {
          return new c0_2.b_2(false, "MivaVikLimits(lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits.MivaVikLimits).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new c0_2.b_2(true, null);
      }
    }, "f4155704a7bebc504f5561c706748cb3", "2dc4015dbcfce763d9f7de9d2bafff7f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final SupportSQLiteOpenHelper _helper = config.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected v_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views. MivaVikLimits is the only table listed.
    return new v_2(this, _shadowTablesMap, _viewTables, "MivaVikLimits");
  }

  @Override
  public List<h3.b_2> j(
      Map<Class<? extends h3.a_2>, h3.a_2> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends h3.a_2>> n() {
    final Set<Class<? extends h3.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends h3.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters are registered per DAO interface and taken from its implementation class.
    _typeConvertersMap.put(MivaVikLimitsDao.class, MivaVikLimitsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MivaVikLimitsDao getMivaVikLimitsDao() {
    // Double-checked: the unlocked read avoids locking once the DAO exists. The second check under
    // the lock stops two threads each creating one.
    if (_mivaVikLimitsDao != null) {
      return _mivaVikLimitsDao;
    } else {
      synchronized(this) {
        if(_mivaVikLimitsDao == null) {
          _mivaVikLimitsDao = new MivaVikLimitsDao_Impl(this);
        }
        return _mivaVikLimitsDao;
      }
    }
  }
}
