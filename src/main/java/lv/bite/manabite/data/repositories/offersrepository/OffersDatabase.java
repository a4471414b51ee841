package lv.bite.manabite.data.repositories.offersrepository;

import androidx.room.a0_2;
import offerdao.OfferDao;

/**
 * Only the offer accessor; OffersDatabase_Impl returns one shared instance.
 */
public abstract class OffersDatabase extends a0_2 {
  public abstract OfferDao offerDao();
}
