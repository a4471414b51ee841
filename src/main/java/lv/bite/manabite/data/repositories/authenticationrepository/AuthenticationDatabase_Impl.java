/*
 * Concrete Room database holding one AuthenticationToken table at schema version 1. The table is
 * keyed by accessToken and also stores refreshToken and type, all non-null text. createOpenHelper
 * builds a RoomOpenHelper delegate that creates, drops, opens and checks that table. It plugs the
 * delegate into the SQLite helper from the configuration, which runs it when the file is opened or
 * upgraded. Opening records the database and starts change tracking limited to
 * AuthenticationToken. tokenDao gives every caller the same lazily made
 * AuthenticationTokenDaoImpl, and clearAllTables deletes every row from a background thread.
 */
package lv.bite.manabite.data.repositories.authenticationrepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.authentication.di.AuthenticationTokenDaoImpl;
import app.authentication.di.AuthenticationTokenMapper;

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

@SuppressWarnings("unchecked")
public final class AuthenticationDatabase_Impl extends AuthenticationDatabase {
  /**
   * Written only inside the synchronized block in tokenDao. It is volatile so readers outside the
   * lock see either null or a finished mapper.
   */
  private volatile AuthenticationTokenMapper __authenticationTokenMapper;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version this delegate reports to the open helper.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // accessToken is the primary key, so a second row with the same access token breaks
        // uniqueness. Every column must match the expected columns in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AuthenticationToken` (`accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`accessToken`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // One fixed-id row is replaced on each create. Its hash must match the first hash given to
        // RoomOpenHelper, or Room refuses the opened file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e78eea919246f8ed29325c88ddbb3442')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AuthenticationToken`");
        // Skipped when no callbacks were registered. Otherwise each callback learns of the
        // destructive migration after the drop.
        if (AuthenticationDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthenticationDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthenticationDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AuthenticationDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthenticationDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthenticationDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so the invalidation tracker and the callbacks that follow find the opened
        // database.
        AuthenticationDatabase_Impl.this.mDatabase = _db;
        AuthenticationDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AuthenticationDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthenticationDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthenticationDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before migrations; no FTS table is declared here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAuthenticationToken = new HashMap<String, TableInfo.Column>(3);
        // Only accessToken has primary-key position 1. All three columns are TEXT, not null, and
        // have no default.
        _columnsAuthenticationToken.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 1, null, 1));
        _columnsAuthenticationToken.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, 1));
        _columnsAuthenticationToken.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthenticationToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthenticationToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthenticationToken = new TableInfo("AuthenticationToken", _columnsAuthenticationToken, _foreignKeysAuthenticationToken, _indicesAuthenticationToken);
        // Reads the table's actual shape from the file. Any difference from the expected shape
        // fails validation, and the message holds both.
        final TableInfo _existingAuthenticationToken = TableInfo.read(_db, "AuthenticationToken");
        if (! _infoAuthenticationToken.equals(_existingAuthenticationToken)) {
          return new RoomOpenHelper.ValidationResult(false, "AuthenticationToken(lv.bite.manabite.data.repositories.authenticationrepository.AuthenticationToken).\n"
                  + " Expected:\n" + _infoAuthenticationToken + "\n"
                  + " Found:\n" + _existingAuthenticationToken);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e78eea919246f8ed29325c88ddbb3442", "0102755be5cba7e0f4710754c89db5ff");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration makes the real helper, with _openHelper as the callback
    // Room uses on create, migrate and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // AuthenticationToken is the only observed table, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AuthenticationToken");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared for this database.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every token row inside the transaction; on failure nothing is committed.
      _db.execSQL("DELETE FROM `AuthenticationToken`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes WAL content back to the main file once the transaction has closed.
      // VACUUM is skipped while an enclosing transaction is still active, because SQLite rejects
      // it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the mapper interface to the converters its DAO implementation declares.
    _typeConvertersMap.put(AuthenticationTokenMapper.class, AuthenticationTokenDaoImpl.requiredTypeConverters());
    return _typeConvertersMap;
  }

  @Override
  public AuthenticationTokenMapper tokenDao() {
    // Returns without locking once built. Otherwise the lock and re-check make sure only one DAO
    // instance is ever created.
    if (__authenticationTokenMapper != null) {
      return __authenticationTokenMapper;
    } else {
      synchronized(this) {
        if(__authenticationTokenMapper == null) {
          __authenticationTokenMapper = new AuthenticationTokenDaoImpl(this);
        }
        return __authenticationTokenMapper;
      }
    }
  }
}
