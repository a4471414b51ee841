package passphrasedao;

import app.cache2.KeyValueCache;
import repository.PassphraseData;

/**
 * The Passphrase table of PassphraseDatabase: one passphrase a billing account, keyed by the
 * account number.
 */
public abstract class PassphraseDao implements KeyValueCache<String, PassphraseData> {
}
