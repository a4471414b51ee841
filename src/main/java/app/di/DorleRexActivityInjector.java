package app.di;

import lv.bite.manabite.features.settings.gdpr.DorleRexActivity;

/**
 * Declares the members injector for DorleRexActivity and the Factory that creates it.
 */
public interface DorleRexActivityInjector extends dagger.android.AndroidInjector<DorleRexActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<DorleRexActivity> {}
}
