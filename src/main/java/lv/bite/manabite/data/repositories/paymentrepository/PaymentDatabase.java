/*
 * Room database type that exposes a single PaymentDao accessor, implemented by
 * PaymentDatabase_Impl.
 */
package lv.bite.manabite.data.repositories.paymentrepository;

import androidx.room.RoomDatabase;

import app.payment.PaymentDao;

public abstract class PaymentDatabase extends RoomDatabase {

    public abstract PaymentDao paymentDao();
}
