package app.di;

import lv.bite.manabite.features.settings.gdpr.zensanex.ZensaNexActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface ZensaNexActivityInjector extends xi.b_2<ZensaNexActivity> {

  interface Factory extends xi.b_2.a_2<ZensaNexActivity> {}
}
