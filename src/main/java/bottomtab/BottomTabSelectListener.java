package bottomtab;

import dashboard.DashboardTab;

/**
 * Told when the user selects an available tab in the dashboard's bottom tabs.
 */
public interface BottomTabSelectListener {
    void onBottomTabSelected(DashboardTab.TabType tabType);
}
