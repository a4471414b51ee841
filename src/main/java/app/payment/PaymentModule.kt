/*
 * Static factories that build the Room payment database, hand out its DAO as the single-value
 * payment store, and create the subject that holds an optional payment.
 */
package app.payment

import android.content.Context

import androidx.room.Room

import app.cache2.SingleValueCache
import lv.bite.manabite.data.repositories.paymentrepository.PaymentDatabase

abstract class PaymentModule {

    companion object {

        @JvmStatic
        fun providePaymentStore(database: PaymentDatabase) : SingleValueCache<Payment> {
            return database.paymentDao()
        }

        @JvmStatic
        fun providePaymentDatabase(context: Context) : PaymentDatabase {
            // The database file is named after the class; fallbackToDestructiveMigration drops and
            // recreates the tables when the schema version changes without a migration, so any
            // stored payment is lost.
            return Room.databaseBuilder<PaymentDatabase>(context, PaymentDatabase::class.java, PaymentDatabase::class.java.simpleName)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries() // the repository stores the started payment on the main scheduler
                    .build()
        }

        @JvmStatic
        fun providePaymentSubject() : io.reactivex.subjects.Subject<option.Option<Payment>> {
            // A BehaviorSubject replays its latest item to each new subscriber, so a late observer
            // still sees the current optional payment.
            return io.reactivex.subjects.BehaviorSubject.create()
        }
    }
}
