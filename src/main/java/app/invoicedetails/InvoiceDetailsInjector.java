/*
 * Sets the activity's viewModelFactory3 field to the given TextFormatter, overwriting any earlier
 * value.
 */
package app.invoicedetails;

import app.format.TextFormatter;
import lv.bite.manabite.features.invoicedetails.InvoiceDetailsActivity;

public final class InvoiceDetailsInjector {
  public static void injectHandler(InvoiceDetailsActivity instance, TextFormatter handler) {
    instance.viewModelFactory3 = handler;
  }
}
