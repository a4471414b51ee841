package bottomtab;

import dashboard.DashboardTab;

/**
 * Told when the user taps a bottom tab that is not available (no feature or no permission).
 */
public interface DisabledBottomTabSelectListener {
    void onDisabledBottomTabSelected(DashboardTab.TabType tabType);
}
