package callback;

import features.tabs.TabSelectListener;

/**
 * Tab select listener a binding hands to a tabs pager: it reports the selection back to the
 * binding with the source id it was made with.
 */
public final class TabSelectionHandler extends TabSelectListener {

    public TabSelectionHandler(OnTabSelectListener listener, int sourceId) {
        super(listener::onTabSelectEvent, sourceId);
    }

    public interface OnTabSelectListener {
        void onTabSelectEvent(int sourceId);
    }
}
