package lv.bite.manabite.data.repositories.gdprrepository;

import androidx.room.RoomDatabase;

import app.gdpr4.GdprStateStore;

/**
 * Room database holding the GdprState table.
 */
public abstract class GdprDatabase extends RoomDatabase {

    public abstract GdprStateStore getGdprStateDao();
}
