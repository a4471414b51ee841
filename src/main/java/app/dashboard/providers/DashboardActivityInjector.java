/*
 * Writes dependencies straight into DashboardActivity fields. injectNavigator stores the
 * FragmentNavigator and injectRouter stores the DeepLinkHandler, and each call overwrites whatever
 * value that field held before.
 */
package app.dashboard.providers;

import app.deeplink.DeepLinkHandler;
import lv.bite.manabite.features.dashboard.DashboardActivity;

public final class DashboardActivityInjector{
      public static void injectNavigator(
          DashboardActivity instance, FragmentNavigator navigator) {
          instance.dashboardActivityStatus = navigator;
      }

      public static void injectRouter(
          DashboardActivity instance, DeepLinkHandler router) {
          instance.deepLinkHandler = router;
      }
    }
