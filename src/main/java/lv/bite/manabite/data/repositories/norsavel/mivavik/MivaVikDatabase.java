package lv.bite.manabite.data.repositories.norsavel.mivavik;

import androidx.room.a0_2;

import app.mivavik.MivaVikDao;

/**
 * Declares the one DAO for this store. MivaVikDatabase_Impl builds it on first request.
 */
public abstract class MivaVikDatabase extends a0_2 {
    public abstract MivaVikDao getMivaVikDao();
}
