/*
 * Declares the Room database type that hands out the credit limit DAO.
 */
package lv.bite.manabite.data.repositories.creditlimitrepository;

import androidx.room.RoomDatabase;
import app.creditlimit.repository.CreditLimitDao;

public abstract class CreditLimitDatabase extends RoomDatabase {

    public abstract CreditLimitDao creditLimitDao();

}
