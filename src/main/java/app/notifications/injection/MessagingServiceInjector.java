/*
 * Writes the given Logger into the logger field of a MessagingService; no other field is set.
 */
package app.notifications.injection;

import app.logging.Logger;

import lv.bite.manabite.notifications.MessagingService;

public final class MessagingServiceInjector {
  public static void injectDispatcher(MessagingService messagingService,
                                   Logger logger) {
    messagingService.logger = logger;
  }

}
