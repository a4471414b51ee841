/*
 * Abstract Room database whose one abstract method hands out the DAO that the implementing
 * subclass builds.
 */
package lv.bite.manabite.data.repositories.norsavel.additionalservices;

import androidx.room.RoomDatabase;

import additionalservices.AdditionalServiceDao;

public abstract class AdditionalServiceDatabase extends RoomDatabase {
    public abstract AdditionalServiceDao getAdditionalServiceDao();

}
