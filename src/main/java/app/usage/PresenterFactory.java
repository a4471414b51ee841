/*
 * Dagger factory for UsageSummaryDetailedMapper, which depends only on a TextFormatter. Each get
 * reads the formatter provider and constructs a new mapper through the static newInstance.
 */
package app.usage;

import app.format.TextFormatter;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PresenterFactory implements Factory<UsageSummaryDetailedMapper> {
  private final Provider<TextFormatter> stringFormatUtilsProvider;

  public PresenterFactory(Provider<TextFormatter> stringFormatUtilsProvider) {
    this.stringFormatUtilsProvider = stringFormatUtilsProvider;
  }

  @Override
  public UsageSummaryDetailedMapper get() {
    return newInstance(stringFormatUtilsProvider.get());
  }

  public static PresenterFactory create(Provider<TextFormatter> stringFormatUtilsProvider) {
    return new PresenterFactory(stringFormatUtilsProvider);
  }

  public static UsageSummaryDetailedMapper newInstance(TextFormatter stringFormatUtils) {
    return new UsageSummaryDetailedMapper(stringFormatUtils);
  }
}
