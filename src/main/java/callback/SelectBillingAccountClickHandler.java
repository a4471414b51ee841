package callback;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class SelectBillingAccountClickHandler implements billingaccount.SelectBillingAccountClickListener {

    private final OnSelectBillingAccountClickListener listener;
    private final int sourceId;

    public SelectBillingAccountClickHandler(OnSelectBillingAccountClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onSelectBillingAccountClick() {
        listener.onBillingAccountClickEvent(sourceId);
    }

    public interface OnSelectBillingAccountClickListener {
        void onBillingAccountClickEvent(int sourceId);
    }
}
