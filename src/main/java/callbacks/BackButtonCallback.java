package callbacks;

/**
 * The back-button listener of a DefaultAppBar that hands the click to a binding together with
 * the id of the bound app bar.
 */
public final class BackButtonCallback implements appbar.BackButtonListener {

    public interface Listener {
        void onActionChange(int sourceId);
    }

    private final Listener listener;
    private final int sourceId;

    public BackButtonCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onBackButtonClick() {
        listener.onActionChange(sourceId);
    }
}
