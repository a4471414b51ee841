package lv.bite.manabite.data.repositories.tvservices.transactions;

import androidx.room.RoomDatabase;

import app.tvservices.transactions.TvServicesTransactionsDao;

/**
 * Room database of the TV transactions, one row per subscriber e-mail and start date.
 */
public abstract class TvServicesTransactionsDatabase extends RoomDatabase {
    public abstract TvServicesTransactionsDao getTvServicesTransactionsDao();
}
