/*
 * Room database type whose one abstract member supplies the DradaVelCache data-access object.
 */
package lv.bite.manabite.data.repositories.devicesonrentrepository;

import androidx.room.RoomDatabase;
import app.dradavel.DradaVelCache;

public abstract class DradaVelDatabase extends RoomDatabase {
    public abstract DradaVelCache dradaVelDao();
}
