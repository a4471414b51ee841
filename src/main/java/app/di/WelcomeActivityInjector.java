package app.di;

import lv.bite.manabite.features.welcome.WelcomeActivity;

/**
 * Declares the members injector for WelcomeActivity and the Factory that creates it.
 */
public interface WelcomeActivityInjector extends dagger.android.AndroidInjector<WelcomeActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<WelcomeActivity> {}
}
