package callback;

import dashboard.DashboardTab;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class DisabledBottomTabSelectHandler implements bottomtab.DisabledBottomTabSelectListener {

    private final OnDisabledBottomTabSelectListener listener;
    private final int sourceId;

    public DisabledBottomTabSelectHandler(OnDisabledBottomTabSelectListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onDisabledBottomTabSelected(DashboardTab.TabType tabType) {
        listener.onDisabledBottomTabSelectEvent(sourceId, tabType);
    }

    public interface OnDisabledBottomTabSelectListener {
        void onDisabledBottomTabSelectEvent(int sourceId, DashboardTab.TabType tabType);
    }
}
