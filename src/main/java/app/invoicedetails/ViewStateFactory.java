/*
 * Produces InvoiceDetailsMapper objects, each built from one TextFormatter taken from the stored
 * provider when get() runs. createInstance does the construction and can be called without a
 * provider.
 */
package app.invoicedetails;

import app.format.TextFormatter;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ViewStateFactory implements Factory<InvoiceDetailsMapper> {
  private final Provider<TextFormatter> stringFormatUtils;

  public ViewStateFactory(Provider<TextFormatter> stringFormatUtils) {
    this.stringFormatUtils = stringFormatUtils;
  }

  public static ViewStateFactory create(Provider<TextFormatter> stringFormatUtils) {
    return new ViewStateFactory(stringFormatUtils);
  }

  public static InvoiceDetailsMapper createInstance(TextFormatter stringFormatUtils) {
    return new InvoiceDetailsMapper(stringFormatUtils);
  }

  @Override
  public InvoiceDetailsMapper get() {
    return createInstance(stringFormatUtils.get());
  }
}
