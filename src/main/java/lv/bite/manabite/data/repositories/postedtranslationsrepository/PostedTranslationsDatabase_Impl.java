package lv.bite.manabite.data.repositories.postedtranslationsrepository;

import androidx.room.c0_2;
import androidx.room.n_2;
import androidx.room.v_2;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.translations.PostedTranslationsDao;
import app.translations.PostedTranslationsDaoImpl;

import i3.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostedTranslationsDatabase_Impl extends PostedTranslationsDatabase {
  // Volatile so a thread reading outside the lock sees a fully built DAO.
  private volatile PostedTranslationsDao _postedTranslationsDao;

  @Override
  protected SupportSQLiteOpenHelper h(
      final n_2 config) {
    final c0_2 callback = new c0_2(config, new c0_2.a_2(1) {
      @Override
      public void a(final SupportSQLiteDatabase db) {
        // Keep this DDL, the column map in g and the hash strings in step; g compares the live
        // table against exactly this layout.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PostedTranslations` (`id` INTEGER NOT NULL, `items` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string passed to c0_2 below; change both together. OR REPLACE
        // keeps one row under the fixed id.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'add6873d04c934e6bd4b5c93ab0538b3')");
      }

      @Override
      public void b(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `PostedTranslations`");
        // h may be null, so it is checked before each entry's b runs on the dropped table.
        if (PostedTranslationsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PostedTranslationsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PostedTranslationsDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(final SupportSQLiteDatabase db) {
        if (PostedTranslationsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PostedTranslationsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PostedTranslationsDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(final SupportSQLiteDatabase db) {
        // Stores the opened database before t and the callbacks run, so they see it.
        PostedTranslationsDatabase_Impl.this.a = db;
        PostedTranslationsDatabase_Impl.this.t(db);
        if (PostedTranslationsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PostedTranslationsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PostedTranslationsDatabase_Impl.this.h.get(_i).c(db);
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
        // Capacity 2 matches the two columns; both are NOT NULL, and 1 marks id as the key.
        final HashMap<String, g_2.a_2> _columnsPostedTranslations = new HashMap<String, g_2.a_2>(2);
        _columnsPostedTranslations.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPostedTranslations.put("items", new g_2.a_2("items", "TEXT", true, 0, null, 1));
        // Empty because the table has no foreign keys or indices; any found would fail the
        // comparison.
        final HashSet<g_2.b_2> _foreignKeysPostedTranslations = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesPostedTranslations = new HashSet<g_2.d_2>(0);
        final g_2 _infoPostedTranslations = new g_2("PostedTranslations", _columnsPostedTranslations, _foreignKeysPostedTranslations, _indicesPostedTranslations);
        final g_2 _existingPostedTranslations = g_2.a(db, "PostedTranslations");
        // Any difference returns false with both layouts in the message.
        if (!_infoPostedTranslations.equals(_existingPostedTranslations)) {
          return new c0_2.b_2(false, "PostedTranslations(lv.bite.manabite.data.repositories.postedtranslationsrepository.PostedTranslations).\n"
                  + " Expected:\n" + _infoPostedTranslations + "\n"
                  + " Found:\n" + _existingPostedTranslations);
        }
        return new c0_2.b_2(true, null);
      }
    }, "add6873d04c934e6bd4b5c93ab0538b3", "17afa46a88673f25480cdb5647b2721a");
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
    // PostedTranslations is the only table listed; no shadow tables or views.
    return new v_2(this, _shadowTablesMap, _viewTables, "PostedTranslations");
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
    // DAO converters come from PostedTranslationsDaoImpl, so they stay in sync with its code.
    _typeConvertersMap.put(PostedTranslationsDao.class, PostedTranslationsDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PostedTranslationsDao postedTranslationsDao() {
    if (_postedTranslationsDao != null) {
      return _postedTranslationsDao;
    } else {
      synchronized(this) {
        // Second check inside the lock stops two threads each building a DAO.
        if(_postedTranslationsDao == null) {
          _postedTranslationsDao = new PostedTranslationsDaoImpl(this);
        }
        return _postedTranslationsDao;
      }
    }
  }
}
