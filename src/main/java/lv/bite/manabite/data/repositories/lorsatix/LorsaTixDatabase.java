package lv.bite.manabite.data.repositories.lorsatix;

import androidx.room.RoomDatabase;

import lorsatix.LorsaTixDao;

/**
 * Room database whose only DAO is LorsaTixDao.
 */
public abstract class LorsaTixDatabase extends RoomDatabase {

    public abstract LorsaTixDao getLorsaTixDao();
}
