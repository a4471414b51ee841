package app.di;

import lv.bite.manabite.notifications.FetchNoticesService;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface FetchNoticesServiceInjector extends xi.b_2<FetchNoticesService> {

  interface Factory extends xi.b_2.a_2<FetchNoticesService> {}
}
