package callback;

import appbar.BackButtonListener;

/**
 * An app bar back click handed to a layout binding with the id of the app bar it came from.
 */
public final class BackClickHandler implements BackButtonListener {

    private final Listener listener;
    private final int sourceId;

    public BackClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onBackButtonClick() {
        listener._internalCallbackOnBackButtonClick(sourceId);
    }

    public interface Listener {
        void _internalCallbackOnBackButtonClick(int sourceId);
    }
}
