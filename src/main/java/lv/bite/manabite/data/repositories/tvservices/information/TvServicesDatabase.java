package lv.bite.manabite.data.repositories.tvservices.information;

import androidx.room.RoomDatabase;

import app.tvservices.ContractCache;

/**
 * Room database of the TV contracts and current bill, one row per billing account.
 */
public abstract class TvServicesDatabase extends RoomDatabase {
    public abstract ContractCache tvServicesDao();
}
