package callback;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class CustomerSupportClickHandler implements app.dashboard.inject.CustomerSupportClickListener {

    private final OnCustomerSupportClickListener listener;
    private final int sourceId;

    public CustomerSupportClickHandler(OnCustomerSupportClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCustomerSupportClick() {
        listener.onCustomerSupportClickEvent(sourceId);
    }

    public interface OnCustomerSupportClickListener {
        void onCustomerSupportClickEvent(int sourceId);
    }
}
