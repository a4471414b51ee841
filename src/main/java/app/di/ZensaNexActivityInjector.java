package app.di;

import lv.bite.manabite.features.settings.gdpr.zensanex.ZensaNexActivity;

/**
 * Declares the members injector for ZensaNexActivity, plus a Factory that creates one per
 * instance.
 */
public interface ZensaNexActivityInjector extends dagger.android.AndroidInjector<ZensaNexActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<ZensaNexActivity> {}
}
