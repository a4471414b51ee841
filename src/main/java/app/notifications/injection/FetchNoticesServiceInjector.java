/*
 * Sets the logger and noticesFetcher fields of a FetchNoticesService; each of the two static
 * methods writes one field of the given service.
 */
package app.notifications.injection;

import app.logging.Logger;

import lv.bite.manabite.notifications.FetchNoticesService;

public final class FetchNoticesServiceInjector {
  public static void injectDispatcher(FetchNoticesService service,
                                   Logger logger) {
    service.logger = logger;
  }


  public static void injectHandler(FetchNoticesService service,
                                   NoticesFetcher manager) {
    service.noticesFetcher = manager;
  }
}
