/*
 * Dagger factory for UsageSummaryStringFormatUtils, which needs no dependencies. create always
 * returns the one holder instance, while each get constructs a new UsageSummaryStringFormatUtils.
 */
package app.usage;

import dagger.internal.Factory;

public final class ApiFactory implements Factory<UsageSummaryStringFormatUtils> {
  @Override
  public UsageSummaryStringFormatUtils get() {
    return newInstance();
  }

  public static ApiFactory create() {
    return InstanceHolder.getInstance();
  }

  public static UsageSummaryStringFormatUtils newInstance() {
    return new UsageSummaryStringFormatUtils();
  }

  // Lazily created shared factory instance.
  private static final class InstanceHolder {
    private static final ApiFactory INSTANCE = new ApiFactory();

    static ApiFactory getInstance() {
      return INSTANCE;
    }
  }
}
