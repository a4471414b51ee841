/*
 * Identity factory: the static method returns the same DashboardViewModel it receives.
 */
package app.dashboard.providers

/**
 * An instance of [DashboardViewModel] provider.
 */
abstract class DashboardViewModelProvider {

    companion object {
        @JvmStatic
        fun forDashboardViewModel(dashboardViewModel: DashboardViewModel): DashboardViewModel {
            return dashboardViewModel
        }
    }
}
