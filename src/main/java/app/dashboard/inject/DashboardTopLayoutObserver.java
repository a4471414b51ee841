/*
 * Callback contract with one no-argument method, onLayoutDismissed, returning nothing.
 */
package app.dashboard.inject;

public interface DashboardTopLayoutObserver {
    void onLayoutDismissed();

}
