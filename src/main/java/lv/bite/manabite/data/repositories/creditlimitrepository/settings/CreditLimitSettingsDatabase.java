/*
 * Declares a separate Room database whose single abstract accessor supplies the settings DAO.
 */
package lv.bite.manabite.data.repositories.creditlimitrepository.settings;

import androidx.room.RoomDatabase;
import app.creditlimit3.CreditLimitSettingsDao;

public abstract class CreditLimitSettingsDatabase extends RoomDatabase {

    public abstract CreditLimitSettingsDao creditLimitSettingsDao();

}
