package lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits;

import androidx.room.a0_2;

import mivavik.MivaVikLimitsDao;

/**
 * Declares the one DAO for this store. MivaVikLimitsDatabase_Impl builds it on first request.
 */
public abstract class MivaVikLimitsDatabase extends a0_2 {
    public abstract MivaVikLimitsDao getMivaVikLimitsDao();
}
