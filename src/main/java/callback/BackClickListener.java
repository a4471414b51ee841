package callback;

import pr.BackListener;

/**
 * Back listener a binding attaches to the GDPR navigation buttons: it hands the click back to the
 * binding with the source id it was made with.
 */
public final class BackClickListener implements BackListener {

    private final BackClickHandler handler;
    private final int sourceId;

    public BackClickListener(BackClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onBackClicked() {
        handler._internalCallbackOnBack(sourceId);
    }

    public interface BackClickHandler {
        void _internalCallbackOnBack(int sourceId);
    }
}
