/*
 * Assigns a Logger and a NoticesFetcher straight into a FetchNoticesJobService's fields; each
 * static method writes one field and neither depends on the other.
 */
package app.notifications.injection;

import app.logging.Logger;

import lv.bite.manabite.notifications.FetchNoticesJobService;

public final class FetchNoticesJobServiceInjector {
  public static void injectDispatcher(FetchNoticesJobService service,
                                   Logger dispatcher) {
    service.logger = dispatcher;
  }


  public static void injectHandler(FetchNoticesJobService service,
                                   NoticesFetcher manager) {
    service.notificationsFetcher = manager;
  }
}
