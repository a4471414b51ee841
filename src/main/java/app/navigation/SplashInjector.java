/*
 * Sets the deepLinkHandler field of a SplashActivity to the given DeepLinkHandler, overwriting any
 * previous one.
 */
package app.navigation;

import app.deeplink.DeepLinkHandler;
import lv.bite.manabite.features.splash.SplashActivity;

public final class SplashInjector {
  public static void injectHandler(SplashActivity instance, DeepLinkHandler handler) {
    instance.deepLinkHandler = handler;
  }
}
