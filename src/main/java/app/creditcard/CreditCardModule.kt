package app.creditcard

import android.content.Context
import androidx.room.Room
import app.cache2.SingleValueCache
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import lv.bite.manabite.data.repositories.creditcardrepository.CreditCardDatabase
import option.Option

/**
 * The saved cards' database, its DAO and the subject that tells of changes to them.
 */
abstract class CreditCardModule {

    companion object {
        @JvmStatic
        fun provideCreditCardDatabase(context: Context): CreditCardDatabase {
            return Room.databaseBuilder(context, CreditCardDatabase::class.java, CreditCardDatabase::class.java.simpleName)
                .fallbackToDestructiveMigration()
                .build()
        }

        @JvmStatic
        fun provideCreditCardDao(creditCardDatabase: CreditCardDatabase): SingleValueCache<CreditCardsEntity> {
            return creditCardDatabase.getCreditCardDao()
        }

        @JvmStatic
        fun provideCreditCardRelay(): Subject<Option<CreditCardsEntity>> {
            return BehaviorSubject.create()
        }
    }
}
