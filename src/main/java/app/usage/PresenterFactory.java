package app.usage;

import app.format.TextFormatter;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new UsageSummaryDetailedMapper around the TextFormatter on each get. newInstance does
 * the same without a provider.
 */
public final class PresenterFactory implements Factory<UsageSummaryDetailedMapper> {
  private final Provider<TextFormatter> presenterProvider;

  public PresenterFactory(Provider<TextFormatter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public UsageSummaryDetailedMapper get() {
    return newInstance(presenterProvider.get());
  }

  public static PresenterFactory create(Provider<TextFormatter> presenterProvider) {
    return new PresenterFactory(presenterProvider);
  }

  public static UsageSummaryDetailedMapper newInstance(TextFormatter presenter) {
    return new UsageSummaryDetailedMapper(presenter);
  }
}
