package lv.bite.manabite.data.repositories.norsavel;

import androidx.room.RoomDatabase;

import app.tariffplan2.TariffPlanDaoBase;

/**
 * The local store of the numbers' tariff plans (one TariffPlanEntity row per number).
 */
public abstract class TariffPlanDatabase extends RoomDatabase {
    public abstract TariffPlanDaoBase getTariffPlanDao();
}
