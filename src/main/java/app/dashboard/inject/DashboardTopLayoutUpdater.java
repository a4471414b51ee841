/*
 * Callback contract with one no-argument method, onLayoutRefresh, returning nothing.
 */
package app.dashboard.inject;

public interface DashboardTopLayoutUpdater {
    void onLayoutRefresh();

}
