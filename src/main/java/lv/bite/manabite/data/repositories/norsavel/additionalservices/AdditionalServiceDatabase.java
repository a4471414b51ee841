package lv.bite.manabite.data.repositories.norsavel.additionalservices;

import androidx.room.a0_2;

import additionalservices.AdditionalServiceDao;

/**
 * Declares the one DAO for this store. AdditionalServiceDatabase_Impl builds it on first request.
 */
public abstract class AdditionalServiceDatabase extends a0_2 {
    public abstract AdditionalServiceDao getAdditionalServiceDao();

}
