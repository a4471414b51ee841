package app.di;

import lv.bite.manabite.features.disablefingerprint.DisableFingerprintActivity;

/**
 * Declares the members injector for DisableFingerprintActivity, plus a Factory that creates one
 * for an activity instance.
 */
public interface DisableFingerprintActivityInjector extends dagger.android.AndroidInjector<DisableFingerprintActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<DisableFingerprintActivity> {}
}
