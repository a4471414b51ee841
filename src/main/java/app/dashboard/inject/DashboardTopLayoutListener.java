/*
 * Callback contract with one no-argument method, onLayoutChanged, returning nothing.
 */
package app.dashboard.inject;

public interface DashboardTopLayoutListener {
    void onLayoutChanged();
}
