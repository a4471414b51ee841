/*
 * Supplies a ServiceProvider taken from DefaultConfig.defaultSettings() and null-checked. All
 * callers share one factory instance, but every get() calls defaultSettings() again, and nothing
 * in this class caches the result.
 */
package app.di;

import services.ServiceProvider;

public final class ServiceProviderFactory implements dagger.internal.Factory<ServiceProvider> {

  /**
   * The holder class is initialised only when create() first runs. JVM class-init rules make that
   * single instance lazy and thread-safe.
   */
  private static final class InstanceHolder {
    private static final ServiceProviderFactory INSTANCE = new ServiceProviderFactory();

    static ServiceProviderFactory getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public ServiceProvider get() {
    return provideService();
  }

  public static ServiceProvider provideService() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DefaultConfig.defaultSettings());
  }

  public static ServiceProviderFactory create() {
    return InstanceHolder.getInstance();
  }
}
