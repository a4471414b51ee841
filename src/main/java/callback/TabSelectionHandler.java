package callback;

import features.tabs.TabSelectListener;

/**
 * Tab select listener a binding hands to a tabs pager: it reports the selection back to the
 * binding with the source id it was made with.
 */
public final class TabSelectionHandler implements TabSelectListener {

    private final OnTabSelectListener listener;
    private final int sourceId;

    public TabSelectionHandler(OnTabSelectListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onTabSelected() {
        listener.onTabSelectEvent(sourceId);
    }

    public interface OnTabSelectListener {
        void onTabSelectEvent(int sourceId);
    }
}
