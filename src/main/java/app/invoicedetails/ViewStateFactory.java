package app.invoicedetails;

import app.format.TextFormatter;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Creates a new InvoiceDetailsMapper on every get(), fetching the TextFormatter from its provider
 * on each call.
 */
public final class ViewStateFactory implements Factory<InvoiceDetailsMapper> {
  private final Provider<TextFormatter> settings;

  public ViewStateFactory(Provider<TextFormatter> settings) {
    this.settings = settings;
  }

  public static ViewStateFactory create(Provider<TextFormatter> settings) {
    return new ViewStateFactory(settings);
  }

  public static InvoiceDetailsMapper createInstance(TextFormatter settings) {
    return new InvoiceDetailsMapper(settings);
  }

  @Override
  public InvoiceDetailsMapper get() {
    return createInstance(settings.get());
  }
}
