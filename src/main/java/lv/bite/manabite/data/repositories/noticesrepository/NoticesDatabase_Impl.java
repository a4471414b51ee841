package lv.bite.manabite.data.repositories.noticesrepository;

import androidx.room.c0_2;
import androidx.room.n_2;
import androidx.room.v_2;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.notice.NoticeDaoImpl;
import app.notice.NoticeMap;

import i3.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The schema in a and the expected columns in g describe the same Notice table; change them
 * together or g reports a mismatch.
 */
public final class NoticesDatabase_Impl extends NoticesDatabase {
  private volatile NoticeMap _noticeDao;

  @Override
  protected SupportSQLiteOpenHelper h(n_2 configuration) {
    final c0_2 _openCallback = new c0_2(configuration, new c0_2.a_2(3) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // id is the primary key, so two notices never share an id; picture is the only column
        // allowed to hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notice` (`id` TEXT NOT NULL, `receiveTime` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `buttons` TEXT NOT NULL, `picture` TEXT, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keep this hash literal identical to the first string passed after the callback below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2e294bf2de1708e3e3d91477cc21173')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Notice`");
        // h may be null, so entries are only called when it is set, in list order after the drop.
        if (NoticesDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = NoticesDatabase_Impl.this.h.size(); _i < _size; _i++) {
            NoticesDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase _db) {
        if (NoticesDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = NoticesDatabase_Impl.this.h.size(); _i < _size; _i++) {
            NoticesDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // The field is assigned before t and the entries run, so they already see the open
        // database.
        NoticesDatabase_Impl.this.a = _db;
        NoticesDatabase_Impl.this.t(_db);
        if (NoticesDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = NoticesDatabase_Impl.this.h.size(); _i < _size; _i++) {
            NoticesDatabase_Impl.this.h.get(_i).c(_db);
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
        final HashMap<String, g_2.a_2> _columnsNotice = new HashMap<String, g_2.a_2>(7);
        // Mirrors the CREATE TABLE in a: id alone carries 1, matching the primary key, and picture
        // alone carries false, matching its lack of NOT NULL.
        _columnsNotice.put("id", new g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsNotice.put("receiveTime", new g_2.a_2("receiveTime", "INTEGER", true, 0, null, 1));
        _columnsNotice.put("title", new g_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsNotice.put("message", new g_2.a_2("message", "TEXT", true, 0, null, 1));
        _columnsNotice.put("buttons", new g_2.a_2("buttons", "TEXT", true, 0, null, 1));
        _columnsNotice.put("picture", new g_2.a_2("picture", "TEXT", false, 0, null, 1));
        _columnsNotice.put("isRead", new g_2.a_2("isRead", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysNotice = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesNotice = new HashSet<g_2.d_2>(0);
        final g_2 _infoNotice = new g_2("Notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
        final g_2 _existingNotice = g_2.a(_db, "Notice");
        // Any difference in the live table yields false plus an Expected/Found dump.
        if (! _infoNotice.equals(_existingNotice)) {
          return new c0_2.b_2(false, "Notice(lv.bite.manabite.data.repositories.noticesrepository.Notice).\n"
                  + " Expected:\n" + _infoNotice + "\n"
                  + " Found:\n" + _existingNotice);
        }
        return new c0_2.b_2(true, null);
      }
    }, "c2e294bf2de1708e3e3d91477cc21173", "c5d66c15eca48d201e19ff2b3ccd489b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final SupportSQLiteOpenHelper _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected v_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Notice is the only table listed; the shadow-table and view maps stay empty.
    return new v_2(this, _shadowTablesMap, _viewTables, "Notice");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NoticeMap.class, NoticeDaoImpl.getRequiredConverters());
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
    // With no arguments this is a fixed-size empty list; adding to it throws
    // UnsupportedOperationException.
    return Arrays.asList();
  }

  @Override
  public NoticeMap noticeDao() {
    // Double-checked locking: volatile makes a finished instance visible to other threads, and the
    // second check inside the lock stops two threads from each creating one.
    if (_noticeDao != null) {
      return _noticeDao;
    } else {
      synchronized(this) {
        if(_noticeDao == null) {
          _noticeDao = new NoticeDaoImpl(this);
        }
        return _noticeDao;
      }
    }
  }
}
