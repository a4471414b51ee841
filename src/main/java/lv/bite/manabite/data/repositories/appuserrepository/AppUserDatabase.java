/*
 * Room database whose one declared accessor returns the app-user mapper.
 */
package lv.bite.manabite.data.repositories.appuserrepository;

import androidx.room.RoomDatabase;
import user.AppUserMapper;

public abstract class AppUserDatabase extends RoomDatabase {
    public abstract AppUserMapper userDao();
}
