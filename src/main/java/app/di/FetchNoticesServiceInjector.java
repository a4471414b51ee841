package app.di;

import lv.bite.manabite.notifications.FetchNoticesService;

/**
 * Declares the members injector for FetchNoticesService and its per-instance creating Factory.
 */
public interface FetchNoticesServiceInjector extends dagger.android.AndroidInjector<FetchNoticesService> {

  interface Factory extends dagger.android.AndroidInjector.Factory<FetchNoticesService> {}
}
