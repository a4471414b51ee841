package app.di;

import lv.bite.manabite.features.welcome.WelcomeActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface WelcomeActivityInjector extends xi.b_2<WelcomeActivity> {

  interface Factory extends xi.b_2.a_2<WelcomeActivity> {}
}
