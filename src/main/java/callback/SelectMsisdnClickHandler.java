package callback;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class SelectMsisdnClickHandler implements billingaccount.SelectMsisdnClickListener {

    private final OnSelectMsisdnClickListener listener;
    private final int sourceId;

    public SelectMsisdnClickHandler(OnSelectMsisdnClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onSelectMsisdnClick() {
        listener.onSelectMsisdnClickEvent(sourceId);
    }

    public interface OnSelectMsisdnClickListener {
        void onSelectMsisdnClickEvent(int sourceId);
    }
}
