/*
 * Assigns four dependencies straight onto ManaBiteApplication fields, one static setter per field.
 * The fields must be visible from this package. No setter checks for null, so a null argument is
 * stored as null.
 */
package app.di;

import analytics.AnalyticsUserPropertiesManager;
import app.logging.CrashlyticsUserIdReporter;
import app.logging.Logger;
import lv.bite.manabite.app.ManaBiteApplication;
import app.factories2.SalesForceManager;

public final class ApplicationFieldSetter {
  public static void setAnalyticsUserPropertiesManager(ManaBiteApplication obj, AnalyticsUserPropertiesManager val) {
    obj.analyticsUserPropertiesManager = val;
  }

  public static void setSalesForceManager(ManaBiteApplication obj, SalesForceManager val) {
    obj.salesForceManager = val;
  }

  public static void setCrashlyticsInitialisator(ManaBiteApplication obj, CrashlyticsUserIdReporter val) {
    obj.crashlyticsInitialisator = val;
  }

  public static void setLogger(ManaBiteApplication obj, Logger val) {
    obj.logger = val;
  }
}
