package callback;

/**
 * The back-button listener of a DefaultAppBar that hands the click to a binding together with
 * the id of the bound app bar.
 */
public final class BackButtonListener implements appbar.BackButtonListener {

    public interface BackButtonHandler {
        void onBackButtonClick(int sourceId);
    }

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
}
