package app.di;

import lv.bite.manabite.features.gdpr.GdprIntroActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface GdprIntroActivityInjector extends xi.b_2<GdprIntroActivity> {

  interface Factory extends xi.b_2.a_2<GdprIntroActivity> {}
}
