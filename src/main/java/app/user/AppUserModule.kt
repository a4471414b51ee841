/*
 * Builds the user storage chain by hand: an encrypted Room database, a SubjectCache over its DAO
 * that serves one AppUser, and an AppUserRepository on top of that cache. The repository needs the
 * cache and the cache needs the database, so provideAppUserDatabase runs first and its result is
 * passed along.
 */
package app.user

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cache.SingleValueCache
import app.cache2.SubjectCache
import app.logging.Logger
import io.reactivex.subjects.BehaviorSubject
import lv.bite.manabite.data.repositories.appuserrepository.AppUserDatabase
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import option.Option

class AppUserModule {

    //---------------------------------- Repository ------------------------------------------------

    fun provideAppUserRepository(
        logger: Logger,
        appUserStoreEncrypted: SingleValueCache<AppUser>
    ): AppUserRepository {
        return AppUserRepository(
            logger,
            appUserStoreEncrypted
        )
    }

    //---------------------------------- Store -----------------------------------------------------

    fun provideAppUserStore(
        appUserDatabase: AppUserDatabase
    ): SingleValueCache<AppUser> {
        return SubjectCache(appUserDatabase.userDao(), BehaviorSubject.create<Option<AppUser>>())
    }

    fun provideAppUserDatabase(context: Context): AppUserDatabase {
        val migration = AppUserMigration()
        // SQLCipher turns the passphrase characters into key bytes, and SupportFactory makes Room
        // open the database file through SQLCipher.
        val passphrase: ByteArray = SQLiteDatabase.getBytes("AppUser".toCharArray())
        val factory = SupportFactory(passphrase)

        return Room.databaseBuilder(
            context,
            AppUserDatabase::class.java,
            AppUserDatabase::class.java.simpleName + "Encrypted"
        )
            .openHelperFactory(factory)
            .addMigrations(migration)
            .build()
    }

    /**
     * When an existing version 2 database is opened at version 3, this adds the column behind
     * AppUser's Long? lastInAppReviewPromptTime. No default is set, so existing rows read it as
     * null.
     */
    class AppUserMigration : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE AppUser ADD COLUMN lastInAppReviewPromptTime INTEGER")
        }
    }
}
