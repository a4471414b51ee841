/*
 * Room database type whose one abstract member supplies the WelbeRoStore data-access object.
 */
package lv.bite.manabite.data.repositories.devicesonleaserepository;

import androidx.room.RoomDatabase;
import app.welbero.WelbeRoStore;

public abstract class WelbeRoDatabase extends RoomDatabase {
    public abstract WelbeRoStore welbeRoDao();
}
