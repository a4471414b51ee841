package lv.bite.manabite.data.repositories.norsavel.mivavik;

import androidx.room.RoomDatabase;

import app.mivavik.MivaVikDao;

/**
 * Declares the one DAO for this store. MivaVikDatabase_Impl builds it on first request.
 */
public abstract class MivaVikDatabase extends RoomDatabase {
    public abstract MivaVikDao getMivaVikDao();
}
