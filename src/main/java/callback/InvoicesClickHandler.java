package callback;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class InvoicesClickHandler implements app.dashboard.inject.DashboardTopLayoutListener {

    private final OnInvoicesClickListener listener;
    private final int sourceId;

    public InvoicesClickHandler(OnInvoicesClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onLayoutChanged() {
        listener.onInvoicesClickEvent(sourceId);
    }

    public interface OnInvoicesClickListener {
        void onInvoicesClickEvent(int sourceId);
    }
}
