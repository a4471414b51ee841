package callback;

import searchlistener.SearchTextListener;

/**
 * Search text listener a binding attaches to a DefaultSearch: it hands each changed text back to
 * the binding with the source id it was made with.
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
