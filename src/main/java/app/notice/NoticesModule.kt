/*
 * Static factory functions that build the notices database, expose its DAO as a key-value store,
 * and provide the subject, id mapper and map used to share notices.
 */
package app.notice

import android.content.Context
import androidx.room.Room
import app.cache2.KeyValueCache
import mapping.Mapper
import lv.bite.manabite.data.repositories.noticesrepository.NoticesDatabase
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class NoticesModule {
    companion object {
        @JvmStatic
        fun createNoticeSubject(): Subject<Option<List<Notice>>> {
            // A BehaviorSubject replays its latest value to each new subscriber.
            return BehaviorSubject.create()
        }

        @JvmStatic
        fun provideNoticeStore(database: NoticesDatabase): KeyValueCache<String, Notice> {
            // The DAO itself serves as the KeyValueCache.
            return database.noticeDao()
        }


        @JvmStatic
        fun provideDatabase(context: Context): NoticesDatabase {
            // The database file is named after the class's simple name. On a schema version with
            // no migration, Room drops and rebuilds the tables, which loses stored notices.
            return Room.databaseBuilder(
                context,
                NoticesDatabase::class.java,
                NoticesDatabase::class.java.simpleName
            )
                .fallbackToDestructiveMigration()
                .build()
        }

        @JvmStatic
        fun provideNoticeIdMapper (): Mapper<Notice, String> {
            // Keys notices by their id field.
            return object : Mapper<Notice, String> {
                override fun apply(t: Notice): String {
                    return getNoticeId(t)
                }
            }
        };

        @JvmStatic
        fun provideNoticeMap(): HashMap<String, Subject<Option<Notice>>> {
            return HashMap<String, Subject<Option<Notice>>>()
        }

        private fun getNoticeId(item: Notice): String {
            return item.id
        }
    }
}
