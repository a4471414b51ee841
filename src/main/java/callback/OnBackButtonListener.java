package callback;

/**
 * App bar back button listener a binding attaches: it hands the click back to the binding with
 * the source id it was made with.
 */
public final class OnBackButtonListener implements appbar.BackButtonListener {

    private final BackButtonHandler handler;
    private final int sourceId;

    public OnBackButtonListener(BackButtonHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onBackButtonClick() {
        handler._internalCallbackOnBackButtonEvent(sourceId);
    }

    public interface BackButtonHandler {
        void _internalCallbackOnBackButtonEvent(int sourceId);
    }
}
