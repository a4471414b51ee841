package callback;

import payment.creditcard.OnCreditCardSelectListener;

/**
 * Card-select listener a binding attaches to the card list: it hands the chosen card's id back to
 * the binding with the source id it was made with.
 */
public final class OnCreditCardSelectCallback implements OnCreditCardSelectListener {

    private final Listener listener;
    private final int sourceId;

    public OnCreditCardSelectCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCreditCardSelected(int id) {
        listener.onAmountSelected(sourceId, id);
    }

    public interface Listener {
        void onAmountSelected(int sourceId, int id);
    }
}
