/*
 * Declares the Room database whose only accessor returns a PassphraseDao instance.
 */
package lv.bite.manabite.data.repositories.passphrase;

import androidx.room.RoomDatabase;
import passphrasedao.PassphraseDao;

public abstract class PassphraseDatabase extends RoomDatabase {
  public abstract PassphraseDao passphraseDao();
}
