/*
 * Exposes a DashboardViewModel by taking one from the wrapped provider and passing it through
 * DashboardViewModelProvider.forDashboardViewModel.
 */
package app.dashboard.providers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDashboardViewModelFactory implements Factory<DashboardViewModel> {
  private final Provider<DashboardViewModel> dashboardViewModelProvider;

  public ProvideDashboardViewModelFactory(Provider<DashboardViewModel> dashboardViewModelProvider) {
    this.dashboardViewModelProvider = dashboardViewModelProvider;
  }

  @Override
  public DashboardViewModel get() {
    return newInstance(dashboardViewModelProvider.get());
  }

  public static ProvideDashboardViewModelFactory create(
      Provider<DashboardViewModel> dashboardViewModelProvider) {
    return new ProvideDashboardViewModelFactory(dashboardViewModelProvider);
  }

  public static DashboardViewModel newInstance(DashboardViewModel dashboardViewModel) {
    // checkNotNullFromProvides throws a NullPointerException when forDashboardViewModel returns
    // null, so get() never hands out null.
    return Preconditions.checkNotNullFromProvides(DashboardViewModelProvider.forDashboardViewModel(dashboardViewModel));
  }
}
