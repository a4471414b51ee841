package lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits;

import androidx.room.RoomDatabase;

import mivavik.MivaVikLimitsDao;

/**
 * Declares the one DAO for this store. MivaVikLimitsDatabase_Impl builds it on first request.
 */
public abstract class MivaVikLimitsDatabase extends RoomDatabase {
    public abstract MivaVikLimitsDao getMivaVikLimitsDao();
}
