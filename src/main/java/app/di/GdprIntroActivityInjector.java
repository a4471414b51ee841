package app.di;

import lv.bite.manabite.features.gdpr.GdprIntroActivity;

/**
 * Declares the members injector for GdprIntroActivity and the Factory creating it.
 */
public interface GdprIntroActivityInjector extends dagger.android.AndroidInjector<GdprIntroActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<GdprIntroActivity> {}
}
