package app.di;

import lv.bite.manabite.features.gdpr.GdprActivity;

/**
 * Declares the members injector for GdprActivity and its creating Factory.
 */
public interface GdprActivityInjector extends dagger.android.AndroidInjector<GdprActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<GdprActivity> {}
}
