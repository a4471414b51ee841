package app.di;

import lv.bite.manabite.features.disablefingerprint.DisableFingerprintActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface DisableFingerprintActivityInjector extends xi.b_2<DisableFingerprintActivity> {

  interface Factory extends xi.b_2.a_2<DisableFingerprintActivity> {}
}
