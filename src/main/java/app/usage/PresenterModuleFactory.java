package app.usage;

import app.format.TextFormatter;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new LorsaTixMapper on each get. The argument order is the formatter first,
 * then the string-format utils.
 */
public final class PresenterModuleFactory implements Factory<LorsaTixMapper> {
  private final Provider<TextFormatter> presenterProvider;

  private final Provider<UsageSummaryStringFormatUtils> stateProvider;

  public PresenterModuleFactory(Provider<TextFormatter> presenterProvider,
      Provider<UsageSummaryStringFormatUtils> stateProvider) {
    this.presenterProvider = presenterProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public LorsaTixMapper get() {
    return newInstance(presenterProvider.get(), stateProvider.get());
  }

  public static PresenterModuleFactory create(Provider<TextFormatter> presenterProvider,
      Provider<UsageSummaryStringFormatUtils> stateProvider) {
    return new PresenterModuleFactory(presenterProvider, stateProvider);
  }

  public static LorsaTixMapper newInstance(TextFormatter presenter,
      UsageSummaryStringFormatUtils state) {
    return new LorsaTixMapper(presenter, state);
  }
}
