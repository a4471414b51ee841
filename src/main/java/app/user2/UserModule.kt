/*
 * Wires the user data layer. Network services, a response mapper and a cache go into one user
 * repository. That cache joins the Room user DAO with a BehaviorSubject, which replays its latest
 * value to new subscribers. The database therefore has to be built, with its version 2 to 3
 * migration registered, before the store can be created.
 */
package app.user2

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cache.SingleValueCache
import app.cache2.SubjectCache
import app.format.NetworkConnectionUtils
import app.format.TextFormatter
import app.logging.Logger
import mapping.Mapper
import user.GetUserResponse
import lv.bite.manabite.data.repositories.userrepository.UserDatabase
import lv.bite.manabite.network.services.api.socialnetworks.DeleteSocialConnectionService
import lv.bite.manabite.network.services.api.socialnetworks.PostSocialConnectionService
import lv.bite.manabite.network.services.api.user.GetUserService
import lv.bite.manabite.network.services.api.user.PutUserService
import lv.bite.manabite.network.services.api.user.changeEmail.PostChangeEmailService
import lv.bite.manabite.network.services.api.user.changeEmail.PutChangeEmailService
import lv.bite.manabite.network.services.api.user.changepassword.PutChangePasswordService
import lv.bite.manabite.network.services.api.user.onetimelogin.GetOneTimeLoginHashService
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class UserModule {

  /**
   * Only forwards its arguments. The userMapper parameter uses the same suppressed-wildcard type
   * that provideUserMapper declares, so the two types match exactly.
   */
  fun provideUserRepository(
    logger: Logger,
    getUserService: GetUserService,
    putUserService: PutUserService,
    postSocialConnectionService: PostSocialConnectionService,
    deleteSocialConnectionService: DeleteSocialConnectionService,
    putChangePasswordService: PutChangePasswordService,
    postChangeEmailService: PostChangeEmailService,
    putChangeEmailService: PutChangeEmailService,
    getOneTimeLoginHashService: GetOneTimeLoginHashService,
    userStore: SingleValueCache<User>,
    userMapper: @JvmSuppressWildcards Mapper<GetUserResponse, User>,
    oneTimeLoginHashMapper: OneTimeLoginHashMapper,
    networkConnectionUtils: NetworkConnectionUtils,
  ): UserRepository = UserRepository(
    logger = logger,
    getUserService = getUserService,
    putUserService = putUserService,
    postSocialConnectionService = postSocialConnectionService,
    deleteSocialConnectionService = deleteSocialConnectionService,
    putChangePasswordService = putChangePasswordService,
    postChangeEmailService = postChangeEmailService,
    putChangeEmailService = putChangeEmailService,
    getOneTimeLoginHashService = getOneTimeLoginHashService,
    userStore = userStore,
    userMapper = userMapper,
    oneTimeLoginHashMapper = oneTimeLoginHashMapper,
    networkConnectionUtils = networkConnectionUtils,
  )

  fun provideUserMapper(
    stringFormatUtils: TextFormatter,
  ): @JvmSuppressWildcards Mapper<GetUserResponse, User> = UserMapper(
    stringFormatUtils = stringFormatUtils,
  )

  /**
   * The database file is named after the class's simple name. A 2 to 3 upgrade runs the migration
   * below, while any upgrade with no registered migration drops and recreates the tables, losing
   * the stored user.
   */
  fun provideUserDatabase(
    context: Context,
  ): UserDatabase = Room.databaseBuilder(
    context,
    UserDatabase::class.java,
    UserDatabase::class.java.simpleName
  ).addMigrations(
    AddLastValidatedCustomerCodeAtMigration()
  ).fallbackToDestructiveMigration()
    .allowMainThreadQueries() // the repository saves the fetched user on the main scheduler
    .build()

  /**
   * Created with no initial value, so subscribers receive nothing until a user is emitted.
   */
  fun provideUserSubject(): Subject<Option<User>> = BehaviorSubject.create()

  /**
   * Pairs the database's user DAO with the given subject to form the single-value user cache the
   * repository uses.
   */
  fun provideUserStore(
    userDatabase: UserDatabase,
    subject: Subject<Option<User>>,
  ): SingleValueCache<User> = SubjectCache(
    dao = userDatabase.getUserDao(),
    subject = subject,
  )

  /**
   * Adds lastValidatedCustomerCodeAt to User on the 2 to 3 upgrade. It checks first, so a table
   * that already has the column is left alone rather than failing on a duplicate ALTER.
   */
  class AddLastValidatedCustomerCodeAtMigration : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
      var columnExists = false
      val cursor = database.query("PRAGMA table_info(User)")

      // Iterate over the cursor to find if the column exists.
      val columnNameIndex = cursor.getColumnIndex("name")
      // If the result has no name field, the loop is skipped and columnExists stays false, so the
      // ALTER still runs.
      if (columnNameIndex != -1) {
        while (cursor.moveToNext()) {
          // The comparison ignores case, as SQLite identifiers do. For example, a column named
          // LASTVALIDATEDCUSTOMERCODEAT counts as present.
          columnExists = cursor.getString(columnNameIndex)
            .equals("lastValidatedCustomerCodeAt", ignoreCase = true)
          // Stopping at the first match matters, because a later row would otherwise reset
          // columnExists to false.
          if (columnExists) break
        }
      }
      // Close the cursor
      cursor.close()

      // If the column was not found, proceed with the ALTER TABLE statement.
      if (!columnExists) {
        // SQLite needs a non-null default to add a NOT NULL column, so every existing row gets 0.
        database.execSQL("ALTER TABLE User ADD COLUMN lastValidatedCustomerCodeAt INTEGER DEFAULT 0 NOT NULL")
      }
    }
  }
}
