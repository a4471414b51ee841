package lv.bite.manabite.data.repositories.passphrase;

import androidx.room.a0_2;
import passphrasedao.PassphraseDao;

/**
 * Only the passphrase accessor; PassphraseDatabase_Impl returns one shared instance.
 */
public abstract class PassphraseDatabase extends a0_2 {
  public abstract PassphraseDao passphraseDao();
}
