/*
 * Room database type whose one abstract member supplies the FeaturesDao data-access object.
 */
package lv.bite.manabite.data.repositories.featuresrepository;

import androidx.room.RoomDatabase;
import app.features.repository.FeaturesDao;

public abstract class FeaturesDatabase extends RoomDatabase {

    public abstract FeaturesDao featuresDao();
}
