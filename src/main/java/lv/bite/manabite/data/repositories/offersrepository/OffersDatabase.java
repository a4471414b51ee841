/*
 * Declares the Room database whose only accessor returns an OfferDao.
 */
package lv.bite.manabite.data.repositories.offersrepository;

import androidx.room.RoomDatabase;
import offerdao.OfferDao;

public abstract class OffersDatabase extends RoomDatabase {
  public abstract OfferDao offerDao();
}
