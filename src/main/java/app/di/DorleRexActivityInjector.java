package app.di;

import lv.bite.manabite.features.settings.gdpr.DorleRexActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface DorleRexActivityInjector extends xi.b_2<DorleRexActivity> {

  interface Factory extends xi.b_2.a_2<DorleRexActivity> {}
}
