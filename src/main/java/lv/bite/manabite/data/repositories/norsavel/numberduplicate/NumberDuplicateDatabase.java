package lv.bite.manabite.data.repositories.norsavel.numberduplicate;

import androidx.room.RoomDatabase;

import app.numberduplicate.NumberDuplicateDao;

/**
 * Room database of the number-duplication (watch / e-SIM) state, one row per msisdn.
 */
public abstract class NumberDuplicateDatabase extends RoomDatabase {
    public abstract NumberDuplicateDao numberDuplicateDao();
}
