package callback;

import dashboard.DashboardTab;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class BottomTabSelectHandler implements bottomtab.BottomTabSelectListener {

    private final OnBottomTabSelectListener listener;
    private final int sourceId;

    public BottomTabSelectHandler(OnBottomTabSelectListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onBottomTabSelected(DashboardTab.TabType tabType) {
        listener.onBottomTabSelected(sourceId, tabType);
    }

    public interface OnBottomTabSelectListener {
        void onBottomTabSelected(int sourceId, DashboardTab.TabType tabType);
    }
}
