package callback;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class RefreshHandler implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    private final OnRefreshListener listener;
    private final int sourceId;

    public RefreshHandler(OnRefreshListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        listener.onRefreshEvent(sourceId);
    }

    public interface OnRefreshListener {
        void onRefreshEvent(int sourceId);
    }
}
