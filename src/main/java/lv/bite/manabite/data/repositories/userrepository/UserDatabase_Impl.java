/*
 * Provides Room's concrete database for the single User table at schema version 3.
 * createOpenHelper wraps the create, drop, validate and open callbacks in a RoomOpenHelper, which
 * Room runs whenever the file is opened or its stored version differs. onOpen records the handle
 * in mDatabase and starts the invalidation tracker that clearAllTables and the DAO depend on.
 * getUserDao hands out one lazily built DAO shared by all callers.
 */
package lv.bite.manabite.data.repositories.userrepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.user2.UserDao;
import app.user2.UserDaoImpl;

public final class UserDatabase_Impl extends UserDatabase {
  /**
   * Volatile, so that the unlocked read in getUserDao sees either null or a fully constructed DAO.
   */
  private volatile UserDao _userDao;

  /**
   * Builds the SQLite helper from the configured factory, with the schema callbacks attached, so
   * the schema is checked before any query.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(3) marks schema version 3; a file stored at an older version needs the builder's
    // migrations or falls back to dropAllTables and createAllTables when destructive migration is
    // allowed.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every column is NOT NULL and id is the primary key, so an insert with a missing value or
        // a repeated id fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `email` TEXT NOT NULL, `name` TEXT NOT NULL, `surname` TEXT NOT NULL, `personalId` TEXT NOT NULL, `lastValidatedCustomerCodeAt` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `chosenType` INTEGER NOT NULL, `socialConnections` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored in row 42 must equal the first hash passed to RoomOpenHelper
        // below, or opening reports a schema change; INSERT OR REPLACE keeps a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '74e270f04816deeb5e9ec48ce90a4a6e')");
      }

      // Used for destructive migration: the User table and all its rows are dropped before
      // callbacks are told through onDestructiveMigration.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `User`");
        if (UserDatabase_Impl.this.mCallbacks != null) {
          final int _size = UserDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            UserDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs only after a fresh creation and just forwards to callbacks; mCallbacks may be null.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (UserDatabase_Impl.this.mCallbacks != null) {
          final int _size = UserDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            UserDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // The order matters: mDatabase and the invalidation tracker are set up on this handle before
      // callbacks run, so they can query right away.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        UserDatabase_Impl.this.mDatabase = db;
        UserDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (UserDatabase_Impl.this.mCallbacks != null) {
          final int _size = UserDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            UserDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      // After a migration, removes FTS sync triggers from the file.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares the expected ten-column User description with the table that TableInfo.read finds
      // on disk; any difference returns an invalid result naming both.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(10);
        // Arguments are name, type, not-null, primary key position, default and origin; id is key
        // column 1 and all ten columns are not-null.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUser.put("surname", new TableInfo.Column("surname", "TEXT", true, 0, null, 1));
        _columnsUser.put("personalId", new TableInfo.Column("personalId", "TEXT", true, 0, null, 1));
        _columnsUser.put("lastValidatedCustomerCodeAt", new TableInfo.Column("lastValidatedCustomerCodeAt", "INTEGER", true, 0, null, 1));
        _columnsUser.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        _columnsUser.put("chosenType", new TableInfo.Column("chosenType", "INTEGER", true, 0, null, 1));
        _columnsUser.put("socialConnections", new TableInfo.Column("socialConnections", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(db, "User");
        // For example, a stored socialConnections column that allows null makes equals fail, and
        // the message lists Expected and Found.
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(lv.bite.manabite.data.repositories.userrepository.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "74e270f04816deeb5e9ec48ce90a4a6e", "9a3d74decc4f9ffa71b8d0e3b1527cb3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User");
  }

  /**
   * Removes all users and then compacts the file; it must not run on the main thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs between the database's own begin and end transaction calls, so the
      // invalidation tracker can pick up the change.
      _db.execSQL("DELETE FROM `User`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves WAL contents into the main file first; VACUUM runs only when no
      // enclosing transaction remains, since SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Registers the list from UserDaoImpl.getDependencies as the converters UserDao requires, which
   * Room checks against those given to the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  /**
   * Returns a new empty set because no auto-migration specs are declared.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns an empty list, so moving between versions uses only the builder's manual migrations or
   * destructive fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked locking: the first null test avoids locking once the DAO exists, and the test
   * inside the lock makes sure only one UserDaoImpl is created.
   */
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }
}
