package lv.bite.manabite.data.repositories.translationsrepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

/**
 * App-specific database subclass.
 */
@SuppressWarnings("unchecked")
public final class TranslationsDatabase_Impl extends TranslationsDatabase {
  /**
   * Volatile so a thread that skips the lock in translationsDao() sees a fully built DAO.
   */
  private volatile TranslationsDao __translationsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags must stay in step with the expectations built in g().
        // lastInAppReviewPromptTime is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Translations` (`id` INTEGER NOT NULL, `items` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f1c0e2a9d7b4c3e8a6f1d2b3c4e5f60')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Translations`");
        if (TranslationsDatabase_Impl.this.mCallbacks != null) {
          // The size is read once, so entries added to h during the callbacks are not visited. A
          // null h skips the loop.
          for (int _i = 0, _size = TranslationsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TranslationsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (TranslationsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TranslationsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TranslationsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // _db is assigned before t runs and before any entry of h is called.
        TranslationsDatabase_Impl.this.mDatabase = _db;
        TranslationsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (TranslationsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TranslationsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TranslationsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 5 matches the five columns. Each Column's notNull flag mirrors the CREATE
        // statement, and the 1 on id is its primary-key position.
        final HashMap<String, TableInfo.Column> _columnsTranslations = new HashMap<String, TableInfo.Column>(3);
        _columnsTranslations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTranslations.put("items", new TableInfo.Column("items", "TEXT", true, 0, null, 1));
        _columnsTranslations.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final TableInfo _infoTranslations = new TableInfo("Translations", _columnsTranslations, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTranslations = TableInfo.read(_db, "Translations");
        if (! _infoTranslations.equals(_existingTranslations)) {
          return new RoomOpenHelper.ValidationResult(false, "Translations(app.translations.Translations).\n"
                  + " Expected:\n" + _infoTranslations + "\n"
                  + " Found:\n" + _existingTranslations);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5f1c0e2a9d7b4c3e8a6f1d2b3c4e5f60", "5f1c0e2a9d7b4c3e8a6f1d2b3c4e5f60");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only Translations is tracked; no shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Translations");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No migrations are supplied.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Translations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TranslationsDao.class, TranslationsDaoImpl.requiredTypeConverters());
    return _typeConvertersMap;
  }

  @Override
  public TranslationsDao translationsDao() {
    // Double-checked locking: the unlocked read handles the common case, and the locked recheck
    // ensures only one TranslationsDaoImpl is built.
    if (__translationsDao != null) {
      return __translationsDao;
    } else {
      synchronized(this) {
        if(__translationsDao == null) {
          __translationsDao = new TranslationsDaoImpl(this);
        }
        return __translationsDao;
      }
    }
  }
}
