package app.di;

import lv.bite.manabite.features.settings.passphrase.PassphraseActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the passphrase activity visible to the {@link AndroidInjector}.
 */
public interface PassphraseSubcomponent extends AndroidInjector<PassphraseActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for PassphraseActivity.
     */
    interface Factory extends AndroidInjector.Factory<PassphraseActivity> {
    }
}
