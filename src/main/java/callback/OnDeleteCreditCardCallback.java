package callback;

import payment.creditcard.OnDeleteCreditCardListener;

/**
 * Card-delete listener a binding attaches to the card list: it hands the card's id back to the
 * binding with the source id it was made with.
 */
public final class OnDeleteCreditCardCallback implements OnDeleteCreditCardListener {

    private final Listener listener;
    private final int sourceId;

    public OnDeleteCreditCardCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onDeleteCreditCard(int id) {
        listener.onSelectedAmountChanged(sourceId, id);
    }

    public interface Listener {
        void onSelectedAmountChanged(int sourceId, int id);
    }
}
