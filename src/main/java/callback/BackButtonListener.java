package callback;

/**
 * App bar back button listener a binding attaches: it hands the click back to the binding with
 * the source id it was made with.
 */
public final class BackButtonListener implements appbar.BackButtonListener {

    private final BackButtonHandler handler;
    private final int sourceId;

    public BackButtonListener(BackButtonHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onBackButtonClick() {
        handler.onBackButtonClick(sourceId);
    }

    public interface BackButtonHandler {
        void onBackButtonClick(int sourceId);
    }
}
