package app.di;

import lv.bite.manabite.features.gdpr.GdprActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface GdprActivityInjector extends xi.b_2<GdprActivity> {

  interface Factory extends xi.b_2.a_2<GdprActivity> {}
}
