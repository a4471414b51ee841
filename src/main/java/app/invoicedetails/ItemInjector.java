/*
 * Assigns the adapter's logger and stringFormatUtils fields, one per method. The two calls touch
 * different fields and can run in either order.
 */
package app.invoicedetails;

import app.format.TextFormatter;
import app.logging.Logger;

public final class ItemInjector {
  public static void injectPrimary(InvoiceDetailsAdapter instance, Logger primary) {
    instance.logger = primary;
  }

  public static void injectSecondary(InvoiceDetailsAdapter instance, TextFormatter secondary) {
    instance.stringFormatUtils = secondary;
  }
}
