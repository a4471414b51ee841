/*
 * Wires a TextFormatter and a UsageSummaryStringFormatUtils from two providers into
 * LorsaTixMapper. get resolves both providers at call time and hands them to the static
 * newInstance, which callers holding ready values can also use directly.
 */
package app.usage;

import app.format.TextFormatter;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new LorsaTixMapper on each get. The argument order is the formatter first,
 * then the string-format utils.
 */
public final class PresenterModuleFactory implements Factory<LorsaTixMapper> {
  private final Provider<TextFormatter> stringFormatUtilsProvider;

  /**
   * ApiFactory can back this provider, and it creates a new UsageSummaryStringFormatUtils on each
   * of its get calls.
   */
  private final Provider<UsageSummaryStringFormatUtils> usageSummaryStringFormatUtilsProvider;

  public PresenterModuleFactory(Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<UsageSummaryStringFormatUtils> usageSummaryStringFormatUtilsProvider) {
    this.stringFormatUtilsProvider = stringFormatUtilsProvider;
    this.usageSummaryStringFormatUtilsProvider = usageSummaryStringFormatUtilsProvider;
  }

  /**
   * Neither provider is read before this call, so building the factory itself constructs nothing.
   */
  @Override
  public LorsaTixMapper get() {
    return newInstance(stringFormatUtilsProvider.get(), usageSummaryStringFormatUtilsProvider.get());
  }

  public static PresenterModuleFactory create(Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<UsageSummaryStringFormatUtils> usageSummaryStringFormatUtilsProvider) {
    return new PresenterModuleFactory(stringFormatUtilsProvider, usageSummaryStringFormatUtilsProvider);
  }

  public static LorsaTixMapper newInstance(TextFormatter stringFormatUtils,
      UsageSummaryStringFormatUtils usageSummaryStringFormatUtils) {
    return new LorsaTixMapper(stringFormatUtils, usageSummaryStringFormatUtils);
  }
}
