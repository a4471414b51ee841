package callback;

import searchlistener.SearchTextListener;

/**
 * A search text change handed to a layout binding with the id of the search field it came from.
 */
public final class StoresSearchListener implements SearchTextListener {

    private final Listener listener;
    private final int sourceId;

    public StoresSearchListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onSearchTextChanged(String text) {
        listener.onSearchTextChanged(sourceId, text);
    }

    public interface Listener {
        void onSearchTextChanged(int sourceId, String text);
    }
}
