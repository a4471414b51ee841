package lv.bite.manabite.data.repositories.paymentrepository;

import androidx.room.a0_2;

import app.payment.PaymentDao;

/**
 * Subclass PaymentDatabase_Impl supplies the DAO, building it once on demand.
 */
public abstract class PaymentDatabase extends a0_2 {

    /**
     * Returns the same DAO instance on every call after the first.
     */
    public abstract PaymentDao paymentDao();
}
