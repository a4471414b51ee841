package callback;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class PayClickHandler implements app.dashboard.inject.DashboardTopLayoutUpdater {

    private final OnPayClickListener listener;
    private final int sourceId;

    public PayClickHandler(OnPayClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onLayoutRefresh() {
        listener.onPayClickEvent(sourceId);
    }

    public interface OnPayClickListener {
        void onPayClickEvent(int sourceId);
    }
}
