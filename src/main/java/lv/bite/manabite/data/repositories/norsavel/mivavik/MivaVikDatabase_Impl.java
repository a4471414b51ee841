package lv.bite.manabite.data.repositories.norsavel.mivavik;

import androidx.room.c0_2;
import androidx.room.n_2;
import androidx.room.v_2;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.mivavik.MivaVikDao;
import app.mivavik.MivaVikDaoImpl;

import i3.g_2;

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
  protected SupportSQLiteOpenHelper h(n_2 config) {
    final c0_2 _openCallback = new c0_2(config, new c0_2.a_2(5) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // Only msisdn is the key. currentLimit, minLimit and maxLimit may be null, and every other
        // column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MivaVikEntity` (`msisdn` TEXT NOT NULL, `currentLimit` REAL, `minLimit` REAL, `maxLimit` REAL, `type` TEXT NOT NULL, `adminMsisdn` TEXT NOT NULL, `status` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`msisdn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on fixed id 42 keeps a single row. This string must equal the first
        // string passed with this callback below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '27cc498db45e2cfae2acdef3ce57f1c8')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        // Drops only this table, then runs the h callbacks with the same connection. When h is
        // null, none run.
        _db.execSQL("DROP TABLE IF EXISTS `MivaVikEntity`");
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
        MivaVikDatabase_Impl.this.a = _db;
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
        final HashMap<String, g_2.a_2> _columns = new HashMap<String, g_2.a_2>(8);
        // Each entry mirrors a column of the CREATE TABLE above. Any difference in name, type,
        // nullability or key position makes the equals check fail.
        _columns.put("msisdn", new g_2.a_2("msisdn", "TEXT", true, 1, null, 1));
        // false here matches the nullable REAL limit columns. Making them NOT NULL in only one of
        // the two places breaks the check.
        _columns.put("currentLimit", new g_2.a_2("currentLimit", "REAL", false, 0, null, 1));
        _columns.put("minLimit", new g_2.a_2("minLimit", "REAL", false, 0, null, 1));
        _columns.put("maxLimit", new g_2.a_2("maxLimit", "REAL", false, 0, null, 1));
        _columns.put("type", new g_2.a_2("type", "TEXT", true, 0, null, 1));
        _columns.put("adminMsisdn", new g_2.a_2("adminMsisdn", "TEXT", true, 0, null, 1));
        _columns.put("status", new g_2.a_2("status", "TEXT", true, 0, null, 1));
        _columns.put("lastUpdateTime", new g_2.a_2("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeys = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indices = new HashSet<g_2.d_2>(0);
        final g_2 _info = new g_2("MivaVikEntity", _columns, _foreignKeys, _indices);
        final g_2 _existing = g_2.a(_db, "MivaVikEntity");
        // On mismatch, the result holds both layouts as text, expected first and then found.
        if (!_info.equals(_existing)) {
          return new c0_2.b_2(false, "MivaVikEntity(lv.bite.manabite.data.repositories.norsavel.mivavik.MivaVikEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new c0_2.b_2(true, null);
      }
    }, "27cc498db45e2cfae2acdef3ce57f1c8", "919a1d4146a9c1e0732764e743f4a9b6");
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
    // There are no shadow tables or views. MivaVikEntity is the only table listed.
    return new v_2(this, _shadowTablesMap, _viewTables, "MivaVikEntity");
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
    _typeConvertersMap.put(MivaVikDao.class, MivaVikDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MivaVikDao getMivaVikDao() {
    // Double-checked: the unlocked read avoids locking once the DAO exists. The second check under
    // the lock stops two threads each creating one.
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
