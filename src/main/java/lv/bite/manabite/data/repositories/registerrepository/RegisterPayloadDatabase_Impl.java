package lv.bite.manabite.data.repositories.registerrepository;

import androidx.room.c0_2;
import androidx.room.n_2;
import androidx.room.v_2;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.register.di.RegisterPayloadDao;
import app.register.di.RegisterPayloadDaoImpl;

import i3.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegisterPayloadDatabase_Impl extends RegisterPayloadDatabase {
  // Volatile so a thread reading outside the lock sees a fully built DAO.
  private volatile RegisterPayloadDao _registerPayloadDao;

  @Override
  protected SupportSQLiteOpenHelper h(
      final n_2 config) {
    final c0_2 callback = new c0_2(config, new c0_2.a_2(1) {
      @Override
      public void a(final SupportSQLiteDatabase db) {
        // Keep this DDL, the column map in g and the hash strings in step; g compares the live
        // table against exactly this layout.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RegisterPayload` (`id` INTEGER NOT NULL, `socialNetwork` TEXT NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string passed to c0_2 below; change both together. OR REPLACE
        // keeps one row under the fixed id.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2f52813a08b5ff4837b6777b8e4b04f')");
      }

      @Override
      public void b(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `RegisterPayload`");
        // h may be null, so it is checked before each entry's b runs on the dropped table.
        if (RegisterPayloadDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = RegisterPayloadDatabase_Impl.this.h.size(); _i < _size; _i++) {
            RegisterPayloadDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(final SupportSQLiteDatabase db) {
        if (RegisterPayloadDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = RegisterPayloadDatabase_Impl.this.h.size(); _i < _size; _i++) {
            RegisterPayloadDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(final SupportSQLiteDatabase db) {
        // Stores the opened database before t and the callbacks run, so they see it.
        RegisterPayloadDatabase_Impl.this.a = db;
        RegisterPayloadDatabase_Impl.this.t(db);
        if (RegisterPayloadDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = RegisterPayloadDatabase_Impl.this.h.size(); _i < _size; _i++) {
            RegisterPayloadDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(final SupportSQLiteDatabase _db) {
        i3.c_2.a(_db);
      }

      // Compares the expected table schema with the one found in the database.
      @Override
      protected c0_2.b_2 g(final SupportSQLiteDatabase db) {
        // Capacity 3 matches the three columns; all are NOT NULL, and 1 marks id as the key.
        final HashMap<String, g_2.a_2> _columnsRegisterPayload = new HashMap<String, g_2.a_2>(3);
        _columnsRegisterPayload.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsRegisterPayload.put("socialNetwork", new g_2.a_2("socialNetwork", "TEXT", true, 0, null, 1));
        _columnsRegisterPayload.put("payload", new g_2.a_2("payload", "TEXT", true, 0, null, 1));
        // Empty because the table has no foreign keys or indices; any found would fail the
        // comparison.
        final HashSet<g_2.b_2> _foreignKeysRegisterPayload = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesRegisterPayload = new HashSet<g_2.d_2>(0);
        final g_2 _infoRegisterPayload = new g_2("RegisterPayload", _columnsRegisterPayload, _foreignKeysRegisterPayload, _indicesRegisterPayload);
        final g_2 _existingRegisterPayload = g_2.a(db, "RegisterPayload");
        // Any difference returns false with both layouts in the message.
        if (!_infoRegisterPayload.equals(_existingRegisterPayload)) {
          return new c0_2.b_2(false, "RegisterPayload(lv.bite.manabite.data.repositories.registerrepository.RegisterPayload).\n"
                  + " Expected:\n" + _infoRegisterPayload + "\n"
                  + " Found:\n" + _existingRegisterPayload);
        }
        return new c0_2.b_2(true, null);
      }
    }, "e2f52813a08b5ff4837b6777b8e4b04f", "7d56dd66bff61ec61ac8671920ecb2bc");
    // Helper config is built from config.b, config.c and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(config.b)
        .c(config.c).b(callback).a();
    final SupportSQLiteOpenHelper _helper = config.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected v_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // RegisterPayload is the only table listed; no shadow tables or views.
    return new v_2(this, _shadowTablesMap, _viewTables, "RegisterPayload");
  }

  @Override
  public List<h3.b_2> j(
      final Map<Class<? extends h3.a_2>, h3.a_2> autoMigrationSpecs) {
    // Empty for any spec map given.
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
    // DAO converters come from RegisterPayloadDaoImpl, so they stay in sync with its code.
    _typeConvertersMap.put(RegisterPayloadDao.class, RegisterPayloadDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RegisterPayloadDao registerPayloadDao() {
    if (_registerPayloadDao != null) {
      return _registerPayloadDao;
    } else {
      synchronized(this) {
        // Second check inside the lock stops two threads each building a DAO.
        if(_registerPayloadDao == null) {
          _registerPayloadDao = new RegisterPayloadDaoImpl(this);
        }
        return _registerPayloadDao;
      }
    }
  }
}
