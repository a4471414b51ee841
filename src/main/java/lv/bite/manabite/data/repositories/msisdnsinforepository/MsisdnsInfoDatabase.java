package lv.bite.manabite.data.repositories.msisdnsinforepository;

import androidx.room.RoomDatabase;

import pelderio.PeldeRioDao;

/**
 * Holds the PeldeRio table (what the app knows about each number); the accessor hands out one
 * lazily created DAO.
 */
public abstract class MsisdnsInfoDatabase extends RoomDatabase {
    public abstract PeldeRioDao peldeRioDao();
}
