package callback;

import identification.OnIdentificationTypeSelectListener;

/**
 * Identification type listener a binding attaches to an IdentificationTypeSelector: it hands the
 * selection back to the binding with the source id it was made with.
 */
public final class IdentificationTypeSelectHandler implements OnIdentificationTypeSelectListener {

    private final Listener listener;
    private final int sourceId;

    public IdentificationTypeSelectHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onIdentificationTypeSelected() {
        listener.onIdentificationTypeSelect(sourceId);
    }

    public interface Listener {
        void onIdentificationTypeSelect(int sourceId);
    }
}
